/*
 * Stand-in for the account SDK's host registry (account.core.AccountHostManager). The SDK
 * registers its AccountHost here; the account, one-key and open-platform stand-ins reach the
 * game server's /oauth/ paths on the host it names, through the host's network callback, on a
 * worker thread, and answer on the main thread.
 *
 * Open-platform sign-in (both open platforms): authorize() asks the server to
 * authorise the local test identity of this device (open_id = platform + "_" + device id) and
 * starts the caller's entry activity with the extras "auth_code" (success) or "error_code" (int)
 * and "error_msg" (failure), plus "state". The account API's code exchange accepts only a code
 * issued here, once.
 */
package account.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import account.AccountHost;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountHostManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "account-sdk");
        t.setDaemon(true);
        return t;
    });
    private static final Set<String> issuedCodes = new HashSet<>();
    private static AccountHost host;

    public static void init(AccountHost accountHost) {
        host = accountHost;
    }

    /** A failed request: the server's error_code/error_msg, or -1 when it could not be asked. */
    public static class ApiError extends Exception {
        public final int code;
        public final JSONObject raw;

        public ApiError(int code, String message, JSONObject raw) {
            super(message);
            this.code = code;
            this.raw = raw;
        }
    }

    public interface Reply {
        void done(JSONObject data, ApiError error);
    }

    /** Posts the params (plus device_id) to path and returns the answer's data. */
    public static JSONObject post(String path, Map<String, String> params) throws ApiError {
        AccountHost h = host;
        if (h == null) {
            throw new ApiError(-1, "account sdk not initialised", null);
        }
        if (!h.isAgreementAccepted()) {
            throw new ApiError(-1, "agreement not accepted", null);
        }
        String base = h.getAppKey();
        String url = (base.contains("://") ? base : "https://" + base) + path;
        Map<String, String> form = new HashMap<>(params);
        if (AppLog.getDid() != null) {
            form.put("device_id", AppLog.getDid());
        }
        JSONObject json;
        try {
            json = new JSONObject(h.getAccountCallback().executePost(0, url, form));
        } catch (Exception e) {
            throw new ApiError(-1, String.valueOf(e.getMessage()), null);
        }
        JSONObject data = json.optJSONObject("data");
        if (!"success".equals(json.optString("message"))) {
            throw new ApiError(data != null ? data.optInt("error_code", -1) : -1,
                    data != null ? data.optString("error_msg") : json.optString("message"), json);
        }
        return data != null ? data : new JSONObject();
    }

    /** post() on the worker thread; the reply runs on the main thread. */
    public static void request(final String path, final Map<String, String> params, final Reply reply) {
        WORKER.execute(() -> {
            JSONObject data = null;
            ApiError error = null;
            try {
                data = post(path, params);
            } catch (ApiError e) {
                error = e;
            }
            final JSONObject d = data;
            final ApiError err = error;
            new Handler(Looper.getMainLooper()).post(() -> reply.done(d, err));
        });
    }

    /** Authorises this device's test identity on platform and hands the code to callerEntry. */
    public static void authorize(final Context context, String platform, String clientKey, final String callerEntry, final String state) {
        final Intent intent = new Intent();
        intent.setClassName(context, callerEntry);
        intent.putExtra("state", state);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clientKey == null || clientKey.isEmpty()) {
            intent.putExtra("error_code", -2);
            intent.putExtra("error_msg", "client key not set");
            context.startActivity(intent);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("open_id", platform + "_" + AppLog.getDid());
        request("/oauth/authorize/", params, (data, error) -> {
            if (error != null) {
                intent.putExtra("error_code", error.code);
                intent.putExtra("error_msg", error.getMessage());
            } else {
                String code = data.optString("code");
                synchronized (issuedCodes) {
                    issuedCodes.add(code);
                }
                intent.putExtra("auth_code", code);
            }
            context.startActivity(intent);
        });
    }

    /** True once for a code authorize() handed out. */
    public static boolean takeIssuedCode(String code) {
        synchronized (issuedCodes) {
            return issuedCodes.remove(code);
        }
    }
}
