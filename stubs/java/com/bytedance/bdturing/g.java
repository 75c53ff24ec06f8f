/*
 * Stand-in for the slider captcha SDK (com.bytedance.bdturing.g). Whether the user passes the
 * slider is a setting (setPasses, default true). A pass lets the next send-code request through
 * (the account stand-in asks takePass()); a fail reports error 1 and lets nothing through.
 */
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class g {
    private static final g instance = new g();
    private static volatile boolean passes = true;
    private static boolean passed;
    private j config;

    public static g a() {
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

    public g a(j turingConfig) {
        config = turingConfig;
        return this;
    }

    /** Shows the slider for the scene (type) and reports the outcome to callback. */
    public void a(Activity activity, int type, final h callback) {
        final boolean pass = passes && config != null;
        synchronized (g.class) {
            passed = pass;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pass) {
                callback.a(0, UUID.randomUUID().toString(), null);
            } else {
                callback.a(1);
            }
        });
    }
}
