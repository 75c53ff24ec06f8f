/*
 * Shows toasts from any thread. Every overload leads to the three-argument show, which checks its
 * input, picks the application context and moves to the main thread when needed.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Plain system toasts; calls from other threads are posted to the main thread.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int stringResId) {
        // Resource id 0 is treated as no text, and nothing is shown.
        if (context != null && stringResId != 0) {
            show(context, context.getString(stringResId));
        }
    }

    public static void showToast(Context context, int stringResId) {
        show(context, stringResId);
    }

    public static void show(Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps a posted toast from holding an Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        };
        // On the main thread the toast shows at once; otherwise it is posted and appears after the
        // main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
