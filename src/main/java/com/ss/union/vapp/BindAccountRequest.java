/*
 * Sends a bind request to the bind endpoint and turns its reply into a BindAccountResult. The two
 * factories share the bind token, app id and URL and differ only in the identity they send: the
 * account form sends the game open id and login token, the device form sends the device id and
 * iid. Both parseData and onErrorData parse the reply's data object into the inherited result, so
 * the bind info is there whether the call succeeds or fails. onSuccess casts the result and passes
 * it to handleResponse, which does nothing unless a subclass overrides it.
 */
package com.ss.union.vapp;

import android.content.Context;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.vapp.model.BindAccountInfo;
import com.ss.union.vapp.model.response.BindAccountResult;

import app.cache.BaseApi;
import app.cache.Request;
import app.cache.Result;
import app.cache.callback.ResultCallback;
import sdk.login.api.ApiUrls;

import org.json.JSONObject;

public class BindAccountRequest extends BaseApi {
    public static BindAccountRequest createAccountRequest(Context context, final String token, final String openId,
                                                          final String loginToken, BindResultCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.setUrl(ApiUrls.VPLATFORM_BIND_PATH);
        builder.addParam("bind_token", token);
        // The account type tells the server which identity fields follow; here they are
        // game_open_id and game_login_token.
        builder.addParam("game_account_type", "ACCOUNT");
        builder.addParam("game_app_id", LightGameSdk.getTtAppId().getLocalAppId());
        builder.addParam("game_open_id", openId);
        builder.addParam("game_login_token", loginToken);
        Request request = builder.build();
        return new BindAccountRequest(context, request, callback);
    }

    public static BindAccountRequest createDeviceRequest(Context context, final String token, final String androidId,
                                                         final String iid, BindResultCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.setUrl(ApiUrls.VPLATFORM_BIND_PATH);
        builder.addParam("bind_token", token);
        // With DEVICE the identity is device_id plus iid, and no open id or login token is sent.
        builder.addParam("game_account_type", "DEVICE");
        builder.addParam("game_app_id", LightGameSdk.getTtAppId().getLocalAppId());
        builder.addParam("device_id", androidId);
        builder.addParam("iid", iid);
        Request request = builder.build();
        return new BindAccountRequest(context, request, callback);
    }

    public BindAccountRequest(Context context, Request request, ResultCallback callback) {
        super(context, request, callback);
    }

    @Override
    public void onSuccess(Result value) {
        // The cast holds only if the result is the BindAccountResult made by newResult.
        handleResponse((BindAccountResult) value);
    }

    public void handleResponse(BindAccountResult result) {
    }

    @Override
    protected Result createResult() {
        return newResult();
    }


    /**
     * Protected so a subclass can return its own BindAccountResult. The starting code 10001 is
     * neither 60001 nor 60002, so isAvailable and isComplete are false until a reply changes the
     * code.
     */
    protected BindAccountResult newResult() {
        return new BindAccountResult(10001);
    }

    @Override
    protected void parseData(JSONObject content, JSONObject data) throws Exception {
        ((BindAccountResult) result).data = BindAccountInfo.parse(data);
    }

    @Override
    protected void onErrorData(JSONObject content, JSONObject data) {
        ((BindAccountResult) result).data = BindAccountInfo.parse(data);
    }
}
