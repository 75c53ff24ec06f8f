/*
 * Starts third-party OAuth login through either the Toutiao or the Douyin open SDK. Each login
 * method stores the caller's callback and builds an authorization request that names the entry
 * activity class. It then hands the request to the SDK. The stored callbacks are exposed through
 * getTtListener and getDouyinListener until clearListeners drops both. saveDouyinScopes writes the
 * requested Douyin scopes to the app id's shared preferences as JSON.
 */
package app.login;

import android.content.Context;

import com.bytedance.sdk.account.open.tt.ToutiaoOpenApi;
import com.bytedance.sdk.account.open.tt.ToutiaoOpenConfig;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.login.activity.TTLoginEntryActivity;
import com.ss.union.sdk.login.activity.TikTokLoginEntryActivity;
import com.ss.union.gamecommon.util.NetworkUtils;

import douyin.open.sdk.auth.api.OauthClient;
import douyin.open.sdk.auth.api.model.request.OauthRequest;

import lib.light.game.account.common.stat.AnalyticsReporter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    private LoginCallback ttListener;
    private LoginCallback douyinListener;
    private static final String DOUYIN_SCOPE = "user_info,video.create,video.data";

    private LoginManager() {
    }

    private static LoginManager instance;

    /**
     * Lazily creates the one shared instance, taking the class lock only while the instance is
     * still missing.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context  登陆必须基于某个上下文
     * @param callback 登陆结果的回掉
     */
    public void loginWithToutiao(Context context, LoginCallback callback) {
        // The callback is stored before authorizing, so it is already in the field when the SDK
        // hands control back.
        this.ttListener = callback;
        String clientKey = LightGameSdk.getTtAppId().getClientKey();
        // The Toutiao SDK is initialised with the client key on every login call, before the
        // request is built.
        ToutiaoOpenApi.init(new ToutiaoOpenConfig(clientKey));
        // The SDK init event is reported only when the app id has tracking enabled.
        if (LightGameSdk.getTtAppId().isTrackingEnabled()) {
            AnalyticsReporter.report("init", "toutiao_sdk", (Map) null);
        }
        com.bytedance.sdk.account.open.tt.ToutiaoAuthRequest request = new com.bytedance.sdk.account.open.tt.ToutiaoAuthRequest();
        request.scope = "user_info";
        request.state = "ww";
        // The entry activity is given by class name, so the SDK can route the auth result to
        // TTLoginEntryActivity.
        request.callerActivity = TTLoginEntryActivity.class.getName();
        ToutiaoOpenApi.create(context).authorize(request);

        LightGameLogger.logInfo("LightGameLog", "ttOauthLogin() clientKey:" + clientKey);

    }

    public LoginCallback getTtListener() {
        return ttListener;
    }

    public void clearListeners() {
        this.douyinListener = null;
        this.ttListener = null;
    }

    public void loginWithDouyin(Context context, LoginCallback callback) {

        // The callback is stored even when the network check below fails, so the field can hold a
        // callback that has already received an error.
        this.douyinListener = callback;

        // With no network, the callback gets code -1 at once and no authorization request is made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(-1, "无网络链接");
            return;
        }

        OauthRequest request = new OauthRequest();
        request.scope = DOUYIN_SCOPE;
        request.state = "ww";
        request.callerEntry = TikTokLoginEntryActivity.class.getName();

        OauthClient.create(context, 1).authorize(request);

        LightGameLogger.logInfo("LightGameLog", "dyOauthLogin() ");
    }

    public LoginCallback getDouyinListener() {
        return douyinListener;
    }

    /**
     * An auth code from the video app grants the scopes asked for; they are kept for the share
     * check (AbsMobileFragment.hasRequiredScopes).
     */
    public void saveDouyinScopes() {
        JSONArray scopes = new JSONArray();
        // Each comma-separated entry of DOUYIN_SCOPE becomes one array element, giving three
        // entries: user_info, video.create and video.data.
        for (String scope : DOUYIN_SCOPE.split(",")) {
            scopes.put(scope);
        }
        try {
            // Stored under the preference key third_party_scope as a JSON object whose field of
            // the same name holds the array; apply writes in the background, and a JSON error only
            // prints a stack trace.
            LightGameSdk.getTtAppId().getSharedPrefs().edit().putString("third_party_scope",
                    new JSONObject().put("third_party_scope", scopes).toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the outcome of either login; loginWithDouyin calls onError directly when offline.
     */
    public interface LoginCallback {
        /**
         * 登陆结果
         */
        void onSuccess(String jsonUserInfo);

        /**
         * 登陆结果
         */
        void onError(int code, String message);

    }
}
