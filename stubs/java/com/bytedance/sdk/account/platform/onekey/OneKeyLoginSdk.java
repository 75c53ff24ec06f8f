/*
 * Stand-in for the one-key login's entry point: init with the carrier keys, then hands out the
 * service (null before init).
 */
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;

public class OneKeyLoginSdk {
    private static OneKeyLoginService service;

    public static synchronized void init(Context context, OneKeyServiceConfig[] configs) {
        // The context is ignored by this stub's service, which takes its number only from
        // setSimPhone.
        service = new OneKeyLoginService(context, configs);
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
