/*
 * Stand-in for the news-app ("toutiao") open SDK (com.bytedance.sdk.account.open.tt.impl.b_2):
 * a(config) keeps the client key; a(context).a(request) authorises this device's test identity
 * through AccountHostManager.authorize, which starts the request's entry activity with the code.
 */
package com.bytedance.sdk.account.open.tt.impl;

import android.content.Context;

import account.core.AccountHostManager;

import com.bytedance.sdk.account.bdopen.impl.c_2;

public class b_2 {
    private static String clientKey;
    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public static void a(c_2 config) {
        clientKey = config.clientKey;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public boolean a(com.bytedance.sdk.account.b.c.c_2 request) {
        AccountHostManager.authorize(context, "toutiao", clientKey, request.d, request.e);
        return true;
    }
}
