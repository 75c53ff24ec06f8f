/*
 * Stand-in for the push SDK (com.bytedance.push.BDPush). initOnApplication registers the app;
 * there is no push channel here, so a message arrives only when a caller injects it
 * (injectArrive / injectClick): it goes to the listeners the SDK set, once the app is
 * registered. Badge settings are accepted and not kept.
 */
package com.bytedance.push;

import android.app.Application;
import android.content.Context;

public class BDPush {
    private static final BDPush service = new BDPush();
    private volatile boolean registered;
    private OnPushArriveListener arriveListener;
    private OnPushClickListener clickListener;

    public static void initOnApplication(Application application, int appId, String channel, boolean debug, String host) {
        service.registered = true;
    }

    public static BDPush getService() {
        return service;
    }

    public void enableRedBadgeWithDefaultStrategy(Context context, boolean enable) {
    }

    public void setRedBadgeNumber(Context context, int number) {
    }

    public void setOnPushArriveListener(OnPushArriveListener listener) {
        arriveListener = listener;
    }

    public void setOnPushClickListener(OnPushClickListener listener) {
        clickListener = listener;
    }

    /** Delivers a message as arrived from push channel from; false if nothing received it. */
    public boolean injectArrive(Context context, int from, PushBody body) {
        OnPushArriveListener l = arriveListener;
        if (!registered || l == null) {
            return false;
        }
        l.onPushArrive(context, from, body);
        return true;
    }

    /** Delivers a tap on the notification of a message. */
    public boolean injectClick(Context context, int from, PushBody body) {
        OnPushClickListener l = clickListener;
        if (!registered || l == null) {
            return false;
        }
        l.onPushClick(context, from, body);
        return true;
    }
}
