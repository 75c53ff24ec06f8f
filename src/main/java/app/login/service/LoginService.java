/*
 * Calls the nickname endpoints for the current account. Both public methods return early through
 * checkInitialized when the game SDK is not ready. They then send the local app id, package name,
 * stored account id and last open id, and give the response to a callback object that holds this
 * service and the handler. The bind path also sends the nickname, and on a response with data it
 * calls saveNickname before it reports success.
 */
package app.login.service;

import app.data.AppData;
import app.login.listener.ResultHandler;
import app.login.result.NicknameResult;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.login.sdk.model.User;

import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;

import sdk.login.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class LoginService extends SdkInitChecker {

    public void fetchNickname(String packageName, ResultHandler<String> callback) {
        // When this is true the handler has already received -204, so nothing more is sent.
        if (checkInitialized(callback)) {
            return;
        }
        String localAppId = LightGameSdk.getTtAppId().getLocalAppId();
        List<BasicNameValue> params = buildParams(localAppId, packageName, AppData.getInstance().getAccountId(), AppData.getInstance().getLastOpenId());

        try {
            HttpClient.getInstance().request(ApiUrls.GEN_NICKNAME_PATH, params, new FetchNicknameCallback(this, callback));
        } catch (Exception e) {
            callback.onError(-202, e.getMessage());
        }
    }

    public void bindNickname(String packageName, String nickname, ResultHandler<NicknameResult> callback) {
        if (checkInitialized(callback)) {
            return;
        }
        String localAppId = LightGameSdk.getTtAppId().getLocalAppId();
        List<BasicNameValue> params = buildParams(localAppId, packageName, AppData.getInstance().getAccountId(), AppData.getInstance().getLastOpenId());
        // Added after the four base parameters, so it is sent last.
        params.add(new BasicNameValue("nickname", nickname));

        try {
            HttpClient.getInstance().request(ApiUrls.SET_NICKNAME_PATH, params, 
                new BindNicknameCallback(this, callback, nickname));
        } catch (Exception e) {
            callback.onError(-202, e.getMessage());
        }
    }

    // Stores the nickname on the current user
    void saveNickname(String nickname) {
        try {
            User user = AppData.getInstance().getUser();
            // With no current user nothing is stored. Exceptions are swallowed so the success
            // report that follows still runs.
            if (user != null) {
                user.nickname = nickname;
                AppData.getInstance().updateUser(user, true);
            }
        } catch (Exception e) {
            // Ignore exceptions
        }
    }

    /**
     * The account id from AppData arrives as token and is sent under the "token" key.
     */
    private List<BasicNameValue> buildParams(String localAppId, String packageName, String token, String openId) {
        List<BasicNameValue> params = new ArrayList<>();
        params.add(new BasicNameValue("app_id", localAppId));
        params.add(new BasicNameValue("package", packageName));
        params.add(new BasicNameValue("token", token));
        params.add(new BasicNameValue("open_id", openId));
        return params;
    }
}
