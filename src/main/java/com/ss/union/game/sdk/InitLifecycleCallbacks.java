/*
 * Reacts only to the first activity resume after registration and posts a single
 * UnregisterInitTask to the main thread, passing this object as both arguments. The posted flag is
 * the only state, and it is what keeps later resumes from posting again.
 */
package com.ss.union.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ui.MainThreadExecutor;

/**
 * Waits for the app to come to the foreground: the first resumed activity posts the task that
 * unregisters these callbacks and opens the privacy screen.
 */
class InitLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final LaunchInitTask launchTask;
    private boolean posted;

    InitLifecycleCallbacks(LaunchInitTask launchInitTask) {
        launchTask = launchInitTask;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // posted is set before the post, so a resume that arrives before the task runs finds it
        // true and does not queue a second task. Lifecycle callbacks are delivered on the main
        // thread, so the flag needs no lock.
        if (!posted) {
            posted = true;
            MainThreadExecutor.getInstance().post(new UnregisterInitTask(this, this));
        }
    }

    /**
     * The other lifecycle events are not needed here; the empty bodies only satisfy the interface.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
