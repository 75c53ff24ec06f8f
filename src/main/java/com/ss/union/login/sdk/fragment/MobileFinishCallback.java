package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import app.login.task.VoidTask;

class MobileFinishCallback implements VoidTask {

    final AbsMobileFragment fragment;
    final Activity activity;
    final Intent intent;

    MobileFinishCallback(AbsMobileFragment fragment, Activity activity, Intent intent) {
        this.fragment = fragment;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onDone() {
        // The result must be set before finish so the caller receives the intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
