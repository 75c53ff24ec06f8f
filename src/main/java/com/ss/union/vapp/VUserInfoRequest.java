/*
 * Builds the user-info call against the V-platform path. Both factories set the same url and game
 * app id, and differ only in account type and identity params. createResult supplies a
 * VUserInfoResult whose data parseData sets from the answer's data object, and onSuccess casts the
 * delivered result back to that type before handing it to handleResponse.
 */
package com.ss.union.vapp;

import android.content.Context;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.vapp.model.VUserInfoData;
import com.ss.union.vapp.model.response.VUserInfoResult;

import app.cache.BaseApi;
import app.cache.Request;
import app.cache.Result;
import app.cache.callback.ResultCallback;
import sdk.login.api.ApiUrls;

import org.json.JSONObject;

/**
 * Calls the user-info path. Account requests send open id and login token; device requests send
 * device_id and iid.
 */
public class VUserInfoRequest extends BaseApi {
    public static VUserInfoRequest createAccountRequest(Context context, final String openId, final String loginToken,
                                                        VUserInfoCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.setUrl(ApiUrls.VPLATFORM_USER_INFO_PATH);
        builder.addParam("game_account_type", "ACCOUNT");
        // The local app id is read from LightGameSdk each time a request is built, not cached in
        // the request class.
        builder.addParam("game_app_id", LightGameSdk.getTtAppId().getLocalAppId());
        builder.addParam("game_open_id", openId);
        builder.addParam("game_login_token", loginToken);
        Request request = builder.build();
        return new VUserInfoRequest(context, request, callback);
    }

    public static VUserInfoRequest createDeviceRequest(Context context, final String androidId, final String iid,
                                                       VUserInfoCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.setUrl(ApiUrls.VPLATFORM_USER_INFO_PATH);
        builder.addParam("game_account_type", "DEVICE");
        builder.addParam("game_app_id", LightGameSdk.getTtAppId().getLocalAppId());
        // The parameter is named device_id but gets the value passed in as androidId.
        builder.addParam("device_id", androidId);
        builder.addParam("iid", iid);
        Request request = builder.build();
        return new VUserInfoRequest(context, request, callback);
    }

    /**
     * The callback is typed raw here, while both factories pass a VUserInfoCallback, whose result
     * type matches what createResult makes.
     */
    public VUserInfoRequest(Context context, Request request, ResultCallback callback) {
        super(context, request, callback);
    }

    @Override
    public void onSuccess(Result value) {
        // The cast assumes the delivered value is the result made by createResult, which newResult
        // always types as VUserInfoResult.
        handleResponse((VUserInfoResult) value);
    }

    /**
     * Empty here. onSuccess casts every result to VUserInfoResult before calling this.
     */
    public void handleResponse(VUserInfoResult result) {
    }

    @Override
    protected Result createResult() {
        // Goes through newResult, so a subclass can change the starting code while keeping the
        // VUserInfoResult type.
        return newResult();
    }


    /**
     * Starts the result with code 10002 before parsing.
     */
    protected VUserInfoResult newResult() {
        return new VUserInfoResult(10002);
    }

    /**
     * VUserInfoData.parse never returns null, so data is always set once this runs. A missing data
     * object gives count 0 and null urls.
     */
    @Override
    protected void parseData(JSONObject content, JSONObject data) throws Exception {
        ((VUserInfoResult) result).data = VUserInfoData.parse(data);
    }

    /**
     * Left empty, so VUserInfoData is set only by parseData.
     */
    @Override
    protected void onErrorData(JSONObject content, JSONObject data) {
    }
}
