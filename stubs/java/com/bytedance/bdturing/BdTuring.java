/*
 * Stand-in for the slider captcha SDK. Whether the user passes the slider is a setting (setPasses,
 * default true). A pass lets the next send-code request through (the account stand-in asks
 * takePass()); a fail reports error 1 and lets nothing through.

 */
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BdTuring {
    private static final BdTuring instance = new BdTuring();
    private static volatile boolean passes = true;
    private static boolean passed;
    private BdTuringConfig config;

    public static BdTuring getInstance() {
        return instance;
    }

    public static void setPasses(boolean pass) {
        passes = pass;
    }

    /** True once after a passed slider. */
    public static synchronized boolean takePass() {
        boolean p = passed;
        passed = false;
        return p;
    }

    public BdTuring init(BdTuringConfig turingConfig) {
        config = turingConfig;
        return this;
    }

    /** Shows the slider for the scene (type) and reports the outcome to callback. */
    public void showVerifyDialog(Activity activity, int type, final BdTuringCallback callback) {
        final boolean pass = passes && config != null;
        synchronized (BdTuring.class) {
            passed = pass;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pass) {
                callback.onSuccess(0, UUID.randomUUID().toString(), null);
            } else {
                callback.onFail(1);

            }
        });
    }
}
