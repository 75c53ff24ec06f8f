/*
 * Opens the privacy policy screen at once when the app is in the foreground. Otherwise it clears
 * the initializer's initializing flag and registers InitLifecycleCallbacks on the application, so
 * the screen can be opened later from there.
 */
package com.ss.union.game.sdk;

import android.app.Application;

import com.ss.union.gamecommon.util.ForegroundUtil;
import com.ss.union.sdk.init.InitActivity;

import ext.game.base.ui.context.ActivityHolder;

class LaunchInitTask implements Runnable {
    final GameSdkInitializer initializer;

    LaunchInitTask(GameSdkInitializer gameSdkInitializer) {
        initializer = gameSdkInitializer;
    }

    @Override
    public void run() {
        if (ForegroundUtil.isAppForeground(ActivityHolder.getActivity())) {
            InitActivity.openPrivacyPolicy(ActivityHolder.getActivity());
        } else {
            initializer.initializing = false;
            ((Application) ActivityHolder.getActivity().getApplicationContext()).registerActivityLifecycleCallbacks(new InitLifecycleCallbacks(this));
        }
    }
}
