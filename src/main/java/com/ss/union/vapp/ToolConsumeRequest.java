/*
 * Builds and runs a tool consume call. Both factories post to the same consume path with
 * game_app_id from the local app id and tool_id. They differ in game_account_type and identity:
 * ACCOUNT sends the open id and login token, DEVICE sends the device id and iid. The response goes
 * through parseData into the result, and onSuccess passes it to handleResponse for subclasses.
 */
package com.ss.union.vapp;

import android.content.Context;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.vapp.model.ToolConsumeInfo;
import com.ss.union.vapp.model.response.ToolConsumeResult;

import app.cache.BaseApi;
import app.cache.Request;
import app.cache.Result;
import app.cache.callback.ResultCallback;
import sdk.login.api.ApiUrls;

import org.json.JSONObject;

/**
 * Calls the consume path with a tool id. It shares the account/device parameter scheme with the
 * other V-platform requests.
 */
public class ToolConsumeRequest extends BaseApi {
    public static ToolConsumeRequest createAccountRequest(Context context, final String openId, final String loginToken,
                                                          final String toolId, ToolConsumeCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.setUrl(ApiUrls.VPLATFORM_CONSUME_PATH);
        // The account variant identifies the caller by open id and login token instead of device
        // ids.
        builder.addParam("game_account_type", "ACCOUNT");
        builder.addParam("game_app_id", LightGameSdk.getTtAppId().getLocalAppId());
        builder.addParam("game_open_id", openId);
        builder.addParam("game_login_token", loginToken);
        builder.addParam("tool_id", toolId);
        Request request = builder.build();
        return new ToolConsumeRequest(context, request, callback);
    }

    /**
     * The device variant identifies the caller by device_id and iid, alongside the tool id.
     */
    public static ToolConsumeRequest createDeviceRequest(Context context, final String androidId, final String iid,
                                                         final String toolId, ToolConsumeCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.setUrl(ApiUrls.VPLATFORM_CONSUME_PATH);
        builder.addParam("game_account_type", "DEVICE");
        builder.addParam("game_app_id", LightGameSdk.getTtAppId().getLocalAppId());
        builder.addParam("device_id", androidId);
        builder.addParam("iid", iid);
        builder.addParam("tool_id", toolId);
        Request request = builder.build();
        return new ToolConsumeRequest(context, request, callback);
    }

    public ToolConsumeRequest(Context context, Request request, ResultCallback callback) {
        super(context, request, callback);
    }

    @Override
    public void onSuccess(Result value) {
        // The cast needs every result to be a ToolConsumeResult, which createResult ensures
        // through newResult.
        handleResponse((ToolConsumeResult) value);
    }

    /**
     * Empty here. onSuccess casts every result to ToolConsumeResult and passes it on.
     */
    public void handleResponse(ToolConsumeResult result) {
    }

    @Override
    protected Result createResult() {
        // Routes through newResult so subclasses can supply the starting result.
        return newResult();
    }


    /**
     * Starts the result with code 10003 before parsing.
     */
    protected ToolConsumeResult newResult() {
        // An override must still return a ToolConsumeResult, because onSuccess and parseData both
        // cast to it.
        return new ToolConsumeResult(10003);
    }

    /**
     * Only the data object is read, and ToolConsumeInfo.parse turns it into the result's data
     * field; content is not used.
     */
    @Override
    protected void parseData(JSONObject content, JSONObject data) throws Exception {
        ((ToolConsumeResult) result).data = ToolConsumeInfo.parse(data);
    }

    /**
     * Left empty, so only parseData fills ToolConsumeInfo into the result.
     */
    @Override
    protected void onErrorData(JSONObject content, JSONObject data) {
    }
}
