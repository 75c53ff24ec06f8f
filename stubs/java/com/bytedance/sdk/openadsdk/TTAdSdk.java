/*
 * Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk). Ads are local:
 * after init, a rewarded-video load for a slot gives an ad object whose reward name and amount
 * are the slot's; showing it reports show, video complete, reward verify and close.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    static volatile TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        // The context is ignored and nothing is started here; keeping the config is all this stub
        // does, whereas the real SDK initialises itself here with the context.
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
