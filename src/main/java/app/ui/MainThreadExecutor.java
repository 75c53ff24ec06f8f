/*
 * Lazily creates one shared Handler on the main looper and posts Runnables to it, so work queued
 * from any thread runs later on the main thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private Handler handler;

    public static MainThreadExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MainThreadExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static class InstanceHolder {
        private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    }
}
