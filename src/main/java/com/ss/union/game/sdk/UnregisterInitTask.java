/*
 * Performs one deferred privacy prompt. It first removes the given lifecycle callbacks from the
 * application, so later lifecycle events cannot trigger the prompt again, and then opens the
 * privacy policy screen on the current activity.
 */
package com.ss.union.game.sdk;

import android.app.Application;

import com.ss.union.sdk.init.InitActivity;

import ext.game.base.ui.context.ActivityHolder;

class UnregisterInitTask implements Runnable {
    final InitLifecycleCallbacks owner;
    final Application.ActivityLifecycleCallbacks callbacks;

    UnregisterInitTask(InitLifecycleCallbacks initLifecycleCallbacks, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        owner = initLifecycleCallbacks;
        callbacks = activityLifecycleCallbacks;
    }

    @Override
    public void run() {
        ((Application) ActivityHolder.getActivity().getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
        InitActivity.openPrivacyPolicy(ActivityHolder.getActivity());
    }
}
