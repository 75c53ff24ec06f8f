/*
 * Callback passed to GameSdk.runWhenInitialized; on execute it logs, has the activity's
 * SchemeHandler dispatch the intent, then finishes that activity.
 */
package com.ss.union.scheme;

import android.util.Log;

import app.login.listener.SimpleCallback;

class GameInitCallback implements SimpleCallback {
    final LGSchemeActivity activity;

    GameInitCallback(LGSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        Log.e("LGScheme", "游戏初始化成功");
        activity.schemeHandler.dispatch(activity);
        activity.finish();
    }
}
