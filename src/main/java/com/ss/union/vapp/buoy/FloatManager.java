/*
 * Process-wide holder of the current FloatBall that forwards collapse and ad-voucher requests to
 * it. Both calls do nothing when no ball was set, clear() ran or the ball was collected.
 */
package com.ss.union.vapp.buoy;

import android.content.Context;

import ad.reward.listener.SimpleCallback;

import java.lang.ref.WeakReference;

public class FloatManager {
    private static FloatManager INSTANCE = new FloatManager();
    /**
     * Weak so the singleton does not keep the ball and its activity alive.
     */
    private WeakReference<FloatBall> viewRef;

    public static FloatManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        viewRef = null;
    }

    public void collapse() {
        if (viewRef == null) {
            return;
        }
        if (viewRef.get() == null) {
            return;
        }
        viewRef.get().collapse();
    }
    public void setView(FloatBall view) {
        viewRef = new WeakReference<>(view);
    }
    public void tryShowAdVolume(Context context, SimpleCallback callback){
        if (viewRef == null) {
            return;
        }
        if (viewRef.get() == null) {
            return;
        }
        viewRef.get().tryShowAdVolume(context, callback);
    }
}
