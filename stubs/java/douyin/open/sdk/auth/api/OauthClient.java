/*
 * Stand-in for the video-app open SDK's client (douyin.open.sdk.auth.api.OauthClient):
 * authorize(request) authorises this device's test identity through
 * AccountHostManager.authorize, which starts request.callerEntry with the code (or the error).
 */
package douyin.open.sdk.auth.api;

import android.content.Context;

import account.core.AccountHostManager;

import douyin.open.sdk.auth.api.model.request.OauthRequest;

public class OauthClient extends oauth.OauthClient {
    private final Context context;

    private OauthClient(Context context) {
        this.context = context;
    }

    public static OauthClient create(Context context, int type) {
        return new OauthClient(context);
    }

    public boolean authorize(OauthRequest request) {
        AccountHostManager.authorize(context, "douyin", clientKey, request.callerEntry, request.state);
        return true;
    }
}
