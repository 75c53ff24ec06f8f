/*
 * Runs HTTP API calls as tasks and reports each outcome through a CallbackHandler. run calls
 * execute, which checks the context and the network, sends buildParams(result) through
 * performRequest and parses the reply as JSON. On a "success" message it hands the reply to
 * parseData, and on any failure it fills code and message on the same result object. GET tasks
 * send parameters in the query string and read "data" as an array, while POST tasks send form
 * fields and read "data" as an object. The finished result is posted with message what 10 on
 * success and 11 on failure.
 */
package app.net.api;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.account.PriorityTask;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.UrlBuilder;
import net.jalvovia.BasicNameValue;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

    private static abstract class BaseApiTask<T extends ApiResult>
            extends PriorityTask {
        protected T result;
        protected String url;
        /**
         * Held weakly so that a pending task does not keep the context alive; once the context is
         * collected, execute fails with code -18.
         */
        protected WeakReference<Context> contextRef;
        /**
         * May be null, in which case run finishes without reporting anything.
         */
        protected CallbackHandler listener;

        BaseApiTask(Context context, CallbackHandler listener, String url,
                    T result) {
            this.contextRef = new WeakReference<>(context);
            this.listener = listener;
            this.result = result;
            this.url = url;
        }

        protected abstract String performRequest(String url,
                                                 Map<String, String> args)
                throws Exception;

        protected abstract Map<String, String> buildParams(T result);

        protected abstract void parseData(JSONObject resp, T result)
                throws Exception;

        private boolean execute() throws Exception {
            if (contextRef.get() == null) {
                result.code = -18;
                return false;
            }
            NetworkUtils.NetworkType state = NetworkUtils.getNetworkType(contextRef.get());
            // Loaded before the network check because this one localised tip serves as the message
            // both when there is no network and when the socket times out.
            String sErr = contextRef.get().getString(
                    ResourceManager.getInstance().getResourceId(
                            "string", "game_sdk_network_error_tips"));
            if (state == NetworkUtils.NetworkType.NONE) {
                result.code = -12;
                result.message = sErr;
                return false;
            }
            String source = null;
            // An exception leaves source null, so the empty-source check below returns false with
            // code -18. The message is the one already set here: the exception's own message or,
            // for a timeout, the tip.
            try {
                source = performRequest(url, buildParams(result));
            } catch (Exception e) {
                result.code = -18;
                result.message = e.getMessage();
                if (e instanceof SocketTimeoutException) {
                    result.message = sErr;
                }
            }
            if (StringUtils.isEmpty(source)) {
                result.code = -18;
                return false;
            }
            // Unparseable JSON or a missing "message" key throws here; run catches it and takes
            // the code from NetworkUtils.getErrorCode.
            JSONObject jsonBody = new JSONObject(source);
            String es = jsonBody.getString("message");
            // Without a server time the local clock is used in seconds; for example, 12345678 ms
            // gives 12345.
            result.serverTimestamp = jsonBody.optLong(
                    "server_timestamp", System.currentTimeMillis() / 1000);
            if ("success".equals(es)) {
                parseData(jsonBody, result);
                return true;
            }
            if ("error".equals(es)) {
                result.logId = jsonBody.optString("logid");
                JSONObject errData = jsonBody.getJSONObject("data");
                String name = errData.optString("name");
                // An expired session sets code -24 and returns before error_code or error_msg are
                // read, so message keeps its earlier value.
                if ("session_expired".equals(name)) {
                    result.code = -24;
                    return false;
                }
                // Without an error_code the code already on the result is kept.
                result.code = errData.optInt("error_code", result.code);
                result.message = errData.optString("error_msg");
            }
            // Reached for an error reply other than an expired session, and for any message value
            // besides "success" and "error"; in the latter case code and message are left
            // unchanged.
            LogUtil.d("AbsHttpApiThread",
                    "request failed: " + url + " ->\n" + source);
            return false;
        }

        /**
         * Final: subclasses customise only performRequest, buildParams and parseData. Any
         * throwable becomes a failure with a code from NetworkUtils.
         */
        @Override
        public final void run() {
            boolean success;
            try {
                success = execute();
            } catch (Throwable throwable) {
                result.code = NetworkUtils.getErrorCode(contextRef.get(), throwable);
                success = false;
            }
            // The same result object goes out as msg.obj, filled in on failure here and by
            // parseData on success.
            if (listener != null) {
                Message msg =
                        listener.obtainMessage(success ? 10 : 11);
                msg.obj = result;
                listener.sendMessage(msg);
            }
        }
    }

    private static abstract class ObjectApiTask<T extends ApiResult>
            extends BaseApiTask<T> {

        ObjectApiTask(Context context, CallbackHandler listener, String url,
                      T result) {
            super(context, listener, url, result);
        }

        protected abstract void handleObject(JSONObject obj, T result)
                throws Exception;

        protected void parseData(JSONObject resp, T result) throws Exception {
            // A missing or non-object "data" skips handleObject, but the call still counts as a
            // success.
            JSONObject data = resp.optJSONObject("data");
            if (data != null) {
                handleObject(data, this.result);
            }
        }
    }

    private static abstract class ArrayApiTask<T extends ApiResult>
            extends BaseApiTask<T> {

        protected ArrayApiTask(Context context, CallbackHandler listener,
                               String url, T result) {
            super(context, listener, url, result);
        }

        protected abstract void handleArray(JSONArray ary, T result)
                throws Exception;

        protected void parseData(JSONObject resp, T result) throws Exception {
            // Likewise, when there is no array under "data", handleArray is not called and the
            // call still succeeds.
            JSONArray data = resp.optJSONArray("data");
            if (data != null) {
                handleArray(data, this.result);
            }
        }
    }

    public static abstract class GetApiTask<T extends ApiResult>
            extends ArrayApiTask<T> {

        protected GetApiTask(Context context, CallbackHandler listener,
                             String url, T result) {
            super(context, listener, url, result);
        }

        protected final String performRequest(String url,
                                              Map<String, String> params)
                throws Exception {
            // Entries with an empty key or an empty value are dropped rather than added to the
            // query.
            UrlBuilder ub =
                    new UrlBuilder(url);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils
                            .isEmpty(entry.getValue())) {
                        ub.addParam(entry.getKey(), entry.getValue());
                    }
                }
            }
            return NetworkUtils.executeGet(204800, ub.toString());
        }
    }

    public static abstract class PostApiTask<T extends ApiResult>
            extends ObjectApiTask<T> {

        protected PostApiTask(Context context, CallbackHandler listener,
                              String url, T result) {
            super(context, listener, url, result);
        }

        protected final String performRequest(String url,
                                              Map<String, String> params)
                throws Exception {
            // As with GET, entries with an empty key or value are left out of the form body.
            List<BasicNameValue> formParams = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils
                            .isEmpty(entry.getValue())) {
                        formParams.add(
                                new BasicNameValue(entry.getKey(),
                                        entry.getValue()));
                    }
                }
            }
            return NetworkUtils.executePost(url, formParams);
        }
    }
}
