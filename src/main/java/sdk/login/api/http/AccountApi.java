/*
 * Runs the SDK's login-related HTTP calls as scheduled tasks and reports each result to a
 * CallbackHandler. Guest, auto-login and captcha requests are scheduled directly; normal login and
 * account binding first exchange an auth code through the account SDK, whose callback
 * (NormalLoginCallback or BindLoginCallback) then schedules the server request. Every request
 * follows HttpApiThread.run: the subclass's buildParams supplies the form fields,
 * EncodedHttpThread drops empty ones and posts them, executeRequest checks the JSON "message"
 * field, parseResponse fills the result object, and the handler gets message 10 on success or 11
 * on failure with that object attached. One result object carries both the user and the error
 * fields.
 */
package sdk.login.api.http;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.account.AccountResultCallback;
import com.bytedance.sdk.account.AccountSdk;
import com.bytedance.sdk.account.AuthCodeLoginResponse;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.model.User;

import app.account.PriorityTask;
import net.jalvovia.BasicNameValue;
import app.data.AppData;
import sdk.login.api.ApiUrls;
import app.login.model.CodeResponse;
import app.login.model.LoginResult;
import app.login.model.LoginResult.LoginType;
import app.login.model.ThirdPartyLoginRequest;
import app.login.model.TokenLoginRequest;
import app.login.model.UserInfoResult;
import app.login.model.UserLoginRequest;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AccountApi {
    /**
     * Weakly held application context; package-private so both login callbacks can pass it on. A
     * cleared reference gives null, and a request built with a null context fails with -18 in
     * executeRequest.
     */
    WeakReference<Context> contextRef;

    public AccountApi(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Same fields as buildCommonParams, as name-value pairs; unlike doRequest this keeps null or
     * empty values, and the order follows HashMap iteration, so it is unspecified.
     */
    public static List<BasicNameValue> buildPairs(String loginMode, LoginType loginType) {
        List<BasicNameValue> pairs = new ArrayList<>();
        Map<String, String> params = buildCommonParams(loginMode, loginType);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            pairs.add(new BasicNameValue(key, value));
        }

        return pairs;
    }

    /**
     * typeCode is sent as the type field; the captcha text comes back in CodeResponse.nickname.
     */
    public void requestCaptcha(CallbackHandler handler, int typeCode) {
        new CaptchaRequest(contextRef.get(), handler, typeCode).schedule();
    }

    public static void requestGuestLogin(Context context, CallbackHandler handler) {
        new GuestLoginRequest(context, handler).schedule();
    }

    /**
     * accountId is sent as login_token and did as bd_did.
     */
    public static void requestAutoLogin(Context context, CallbackHandler handler, String accountId, String loginType, String did) {
        new AutoLoginRequest(context, handler, accountId, loginType, did).schedule();
    }

    /**
     * sendRequest passes authCode to the account SDK; its answer goes to NormalLoginCallback, which starts
     * the server login. The handler finally gets message 10 or 11 with the request object.
     */
    public void login(CallbackHandler handler, String authCode, LoginType loginType) {
        this.sendRequest(authCode, new NormalLoginCallback(this, loginType, handler));
    }

    /**
     * Same flow as login, but BindLoginCallback schedules a BindRequest, whose fields carry type
     * BIND instead of NORMAL.
     */
    public void bindAccount(CallbackHandler handler, LoginType loginType, String loginMode, String authCode) {
        this.sendRequest(authCode, new BindLoginCallback(this, loginType, handler));
    }

    /**
     * Exchanges authCode through the account SDK under the platform app id; the outcome comes back
     * through callback.onResult, which decides the next step.
     */
    private void sendRequest(String authCode, AccountResultCallback<AuthCodeLoginResponse> callback) {
        AccountSdk.getAuthCodeApi(this.contextRef.get()).authCodeLogin(LightGameSdk.getTtAppId().getDouyinPlatformAppId(), "aweme_v2", authCode, 0L, null, callback);
    }

    /**
     * Shared fields for normal and bind logins. token and open_id come from AppData and may be
     * null or empty; doRequest drops such entries, so the server then receives fewer fields.
     */
    public static Map<String, String> buildCommonParams(String type, LoginType loginType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("login_type", loginType.getValue());
        params.put("app_id", LightGameSdk.getTtAppId().getAppId());
        params.put("device_id", com.bytedance.applog.AppLog.getDid());
        params.put("token", AppData.getInstance().getAccountId());
        params.put("open_id", AppData.getInstance().getLastOpenId());
        // Concatenating with "" turns the boolean into "true" or "false", so these two are never
        // empty and are always sent.
        params.put("need_ohayoo_logo", "" + SdkSettings.getInstance().needLoginLogo());
        params.put("need_ohayoo_nickname", "" + SdkSettings.getInstance().needLoginNickname());
        return params;
    }

    private static class AutoLoginRequest extends EncodedHttpThread<TokenLoginRequest> {
        AutoLoginRequest(Context context, CallbackHandler handler, String accountId, String loginType, String did) {
            super(context, handler, ApiUrls.AUTO_LOGIN_PATH, new TokenLoginRequest(accountId, loginType, did));
        }

        @Override
        protected Map<String, String> buildParams(TokenLoginRequest request) {
            Map<String, String> params = new HashMap<>();
            params.put("login_token", request.accountId);
            params.put("bd_did", request.did);
            return params;
        }

        @Override
        protected void parseResponse(JSONObject data, TokenLoginRequest request) {
            try {
                // A parse failure sets errorCode, but executeRequest still returns true, so the
                // handler gets message 10 with user unset; the other three user-parsing requests
                // behave the same way.
                request.user = User.fromJson(data);
            } catch (Exception e) {
                request.errorCode = NetworkUtils.getErrorCode(contextRef.get(), e);
            }

        }
    }

    /**
     * Sends only app_id and bd_did; a fresh UserInfoResult receives the user or the error.
     */
    private static class GuestLoginRequest extends EncodedHttpThread<UserInfoResult> {
        GuestLoginRequest(Context context, CallbackHandler handler) {
            super(context, handler, ApiUrls.GUEST_LOGIN_PATH, new UserInfoResult());
        }

        @Override
        protected Map<String, String> buildParams(UserInfoResult args) {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", LightGameSdk.getTtAppId().getAppId());
            params.put("bd_did", com.bytedance.applog.AppLog.getDid());
            return params;
        }

        @Override
        protected void parseResponse(JSONObject data, UserInfoResult result) {
            try {
                result.user = User.fromJson(data);
            } catch (Exception e) {
                result.errorCode = NetworkUtils.getErrorCode(contextRef.get(), e);
            }

        }
    }

    /**
     * Package-private so NormalLoginCallback can create it; its fields come from buildCommonParams
     * with type NORMAL.
     */
    static class NormalLoginRequest extends EncodedHttpThread<UserLoginRequest> {
        NormalLoginRequest(Context context, CallbackHandler handler, String url, UserLoginRequest request) {
            super(context, handler, url, request);
        }

        @Override
        protected Map<String, String> buildParams(UserLoginRequest request) {
            return buildCommonParams("NORMAL", request.loginType);
        }

        @Override
        protected void parseResponse(JSONObject data, UserLoginRequest result) throws Exception {
            try {
                result.user = User.fromJson(data);
            } catch (Exception e) {
                result.errorCode = NetworkUtils.getErrorCode(contextRef.get(), e);
            }

        }
    }

    /**
     * Like NormalLoginRequest but with type BIND; BindLoginCallback creates it.
     */
    static class BindRequest extends EncodedHttpThread<ThirdPartyLoginRequest> {
        BindRequest(Context context, CallbackHandler handler, String url, ThirdPartyLoginRequest thirdPartyLoginRequest) {
            super(context, handler, url, thirdPartyLoginRequest);
        }

        @Override
        protected Map<String, String> buildParams(ThirdPartyLoginRequest request) {
            return AccountApi.buildCommonParams("BIND", request.loginType);
        }

        @Override
        protected void parseResponse(JSONObject data, ThirdPartyLoginRequest request) {
            try {
                request.user = User.fromJson(data);
            } catch (Exception e) {
                request.errorCode = NetworkUtils.getErrorCode(contextRef.get(), e);
            }

        }
    }

    /**
     * doRequest is final, so every request is sent the same way and subclasses only supply
     * buildParams and parseResponse.
     */
    private abstract static class EncodedHttpThread<T extends LoginResult> extends HttpApiThread<T> {
        EncodedHttpThread(Context context, CallbackHandler handler, String url, T data) {
            super(context, handler, url, data);
        }

        // Sends only the parameters whose key and value are both non-empty.
        @Override
        protected final String doRequest(String url, Map<String, String> params) throws Exception {
            List<BasicNameValue> pairs = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Example: {type=NORMAL, open_id=""} sends only type.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        pairs.add(new BasicNameValue(entry.getKey(), entry.getValue()));
                    }
                }
            }

            return NetworkUtils.executePost(url, pairs);
        }
    }

    /**
     * Base of every request: one result object of type T is filled here and then handed to the
     * handler, and run is final, so this order cannot be overridden.
     */
    private abstract static class HttpApiThread<T extends LoginResult> extends PriorityTask {
        WeakReference<Context> contextRef;
        private CallbackHandler handler;
        private T data;
        private String url;

        HttpApiThread(Context context, CallbackHandler handler, String url, T data) {
            this.contextRef = new WeakReference<>(context);
            this.handler = handler;
            this.data = data;
            this.url = url;
        }

        protected abstract String doRequest(String url, Map<String, String> params) throws Exception;

        protected abstract Map<String, String> buildParams(T data);

        protected abstract void parseResponse(JSONObject json, T data) throws Exception;

        // Returns true on a "success" answer; otherwise fills the error fields of data
        // (-18 request failed, -12 no network, -24 session expired, else the server's code).
        private boolean executeRequest() throws Exception {
            String response;
            // The context is checked first and then the network, so neither failure reaches the
            // server.
            if (this.contextRef.get() == null) {
                this.data.errorCode = -18;
                return false;
            } else if (NetworkUtils.getNetworkType(this.contextRef.get()) == NetworkUtils.NetworkType.NONE) {
                this.data.errorCode = -12;
                this.data.message = this.contextRef.get().getString(ResourceManager.getInstance().getIdentifier("string", "game_sdk_network_error_tips"));
                return false;
            } else {
                response = null;

                try {
                    // buildParams runs inside run, so values such as the account id are read when
                    // the task runs, not when it is scheduled.
                    response = this.doRequest(this.url, this.buildParams(this.data));
                } catch (Exception e) {
                    e.printStackTrace();
                    this.data.errorCode = -18;
                    this.data.message = e.getMessage();
                    // A timeout replaces the raw exception text with the localized network tip;
                    // errorCode stays -18.
                    if (e instanceof SocketTimeoutException) {
                        this.data.message = this.contextRef.get().getString(ResourceManager.getInstance().getIdentifier("string", "game_sdk_network_error_tips"));
                    }
                }

                // A thrown request leaves response null and ends here with -18, keeping any
                // message set above.
                if (StringUtils.isEmpty(response)) {
                    this.data.errorCode = -18;
                    return false;
                } else {
                    // Invalid JSON or a missing message field throws here; run catches it and
                    // sends message 11.
                    JSONObject _json = new JSONObject(response);
                    String status = _json.getString("message");
                    JSONObject _data;
                    if ("success".equals(status)) {
                        // getJSONObject throws when data is missing, so a success without data
                        // also ends as message 11.
                        _data = _json.getJSONObject("data");
                        if (_data != null) {
                            this.parseResponse(_data, this.data);
                        }

                        return true;
                    } else {
                        // A status other than success or error skips this block, leaves errorCode
                        // as it was, and returns false.
                        if ("error".equals(status)) {
                            this.data.sessionKey = _json.optString("logid");
                            _data = _json.getJSONObject("data");
                            // session_expired is matched on data.name before error_code is read,
                            // so it always gives -24.
                            if ("session_expired".equals(_data.optString("name"))) {
                                this.data.errorCode = -24;
                                return false;
                            }

                            // A missing error_code keeps the current errorCode instead of
                            // resetting it.
                            this.data.errorCode = _data.optInt("error_code", this.data.errorCode);
                            this.data.message = _data.optString("error_msg");
                            // Example: {"description":"x"} with no error_msg gives the message
                            // "x".
                            if (TextUtils.isEmpty(this.data.message)) {
                                this.data.message = _data.optString("description");
                            }

                            // optString gives "" for an absent field, so ticket and userId are
                            // never null after an error response.
                            this.data.ticket = _data.optString("captcha");
                            this.data.userId = _data.optString("alert_text");
                        }

                        LogUtil.d("AbsHttpApiThread", "request failed: " + this.url + " ->\n" + response);
                        return false;
                    }
                }
            }
        }

        @Override
        public final void run() {
            boolean ok = false;

            try {
                ok = this.executeRequest();
            } catch (Throwable e) {
                e.printStackTrace();
                this.data.errorCode = NetworkUtils.getErrorCode(this.contextRef.get(), e);
            }

            // Without a handler the result is dropped.
            if (this.handler != null) {
                Message msg = this.handler.obtainMessage(ok ? 10 : 11);
                // msg.obj is the same object parseResponse filled, so the receiver reads the user
                // or the error fields from it.
                msg.obj = this.data;
                this.handler.sendMessage(msg);
            }

        }
    }

    private static class CaptchaRequest extends EncodedHttpThread<CodeResponse> {
        CaptchaRequest(Context context, CallbackHandler handler, int typeCode) {
            super(context, handler, ApiUrls.REFRESH_CAPTCHA_PATH, new CodeResponse(typeCode));
        }

        @Override
        protected Map<String, String> buildParams(CodeResponse user) {
            Map<String, String> params = new HashMap<>();
            // Always non-empty, e.g. typeCode 3 gives "3", so doRequest always sends it.
            params.put("type", String.valueOf(user.typeCode));
            return params;
        }

        @Override
        protected void parseResponse(JSONObject data, CodeResponse user) {
            // optString gives "" when captcha is absent; nickname is where the captcha text is
            // kept.
            user.nickname = data.optString("captcha");
        }
    }
}
