/*
 * Stand-in for the one-key login's entry point (com.bytedance.sdk.account.m.b.c_2): init with the
 * carrier keys, then hands out the service (null before init).
 */
package com.bytedance.sdk.account.m.b;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.o;

public class c_2 {
    private static com.bytedance.sdk.account.m.a.c_2 service;

    public static synchronized void a(Context context, o[] configs) {
        service = new com.bytedance.sdk.account.m.a.c_2(context, configs);
    }

    public static synchronized <T> T a(Class<T> type) {
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
