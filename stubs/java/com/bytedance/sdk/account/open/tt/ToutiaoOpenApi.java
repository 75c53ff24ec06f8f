/*
 * Stand-in for the news-app ("toutiao") open SDK: init(config) keeps the client key;
 * create(context).authorize(request) authorises this device's test identity through
 * AccountHostManager.authorize, which starts the request's entry activity with the code.
 */
package com.bytedance.sdk.account.open.tt;

import android.content.Context;

import account.core.AccountHostManager;

public class ToutiaoOpenApi {
    private static String clientKey;
    private final Context context;

    private ToutiaoOpenApi(Context context) {
        this.context = context;
    }

    public static void init(ToutiaoOpenConfig config) {
        clientKey = config.clientKey;
    }

    public static ToutiaoOpenApi create(Context context) {
        return new ToutiaoOpenApi(context);
    }

    public boolean authorize(ToutiaoAuthRequest request) {
        AccountHostManager.authorize(context, "toutiao", clientKey, request.callerActivity, request.state);
        return true;
    }
}
