package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import app.login.task.VoidTask;

class SmsCodeFinishCallback implements VoidTask {

    final LGSmsCodeFragment fragment;
    final Activity activity;
    final Intent intent;

    SmsCodeFinishCallback(LGSmsCodeFragment fragment, Activity activity, Intent intent) {
        this.fragment = fragment;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onDone() {
        // The result and intent are set before finish so the caller receives them.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
