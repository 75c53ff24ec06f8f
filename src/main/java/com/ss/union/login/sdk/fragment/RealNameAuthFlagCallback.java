package com.ss.union.login.sdk.fragment;

import android.app.Activity;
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
  final boolean realNameValid;
  final boolean adult;

  RealNameAuthFlagCallback(LGRealNameAuthFragment fragment, FragmentActivity activity, Intent intent, boolean realNameValid, boolean adult) {
    this.fragment = fragment;
    this.activity = activity;
    this.intent = intent;
    this.realNameValid = realNameValid;
    this.adult = adult;
  }

  @Override
  public void onDone() {
    // The result is set before handleAgeResult so that it is in place if that call finishes the
    // activity.
    this.activity.setResult(Activity.RESULT_OK, this.intent);
    this.fragment.handleAgeResult(this.realNameValid, this.adult, this.activity);
  }
}
