package com.ss.union.login.sdk.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import app.login.task.VoidTask;

/**
 * Like RealNameAuthResultCallback, but passes two flags to handleAgeResult instead of a request code.
 */
class RealNameAuthFlagCallback implements VoidTask {
  final LGRealNameAuthFragment fragment;
  final FragmentActivity activity;
  final Intent intent;
  final boolean firstFlag;
  final boolean secondFlag;

  RealNameAuthFlagCallback(LGRealNameAuthFragment fragment, FragmentActivity activity, Intent intent, boolean flag1, boolean flag2) {
    this.fragment = fragment;
    this.activity = activity;
    this.intent = intent;
    this.firstFlag = flag1;
    this.secondFlag = flag2;
  }

  @Override
  public void onDone() {
    // -1 is RESULT_OK; it is set before handleAgeResult so the result is in place if that call finishes
    // the activity.
    this.activity.setResult(-1, this.intent);
    this.fragment.handleAgeResult(this.firstFlag, this.secondFlag, this.activity);
  }
}
