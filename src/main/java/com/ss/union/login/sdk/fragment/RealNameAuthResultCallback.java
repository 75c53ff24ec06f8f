package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import app.login.task.VoidTask;

/**
 * Completion task: on done, sets RESULT_OK (-1) with the intent, then passes the request code on
 * to the fragment.
 */
class RealNameAuthResultCallback implements VoidTask {
  final LGRealNameAuthFragment fragment;
  final FragmentActivity activity;
  final Intent intent;
  final int requestCode;

  RealNameAuthResultCallback(LGRealNameAuthFragment fragment, FragmentActivity activity, Intent intent, int requestCode) {
    this.fragment = fragment;
    this.activity = activity;
    this.intent = intent;
    this.requestCode = requestCode;
  }

  @Override
  public void onDone() {
    // The result is set before handleAfterSubmit so it is already in place if that call finishes
    // the activity.
    this.activity.setResult(Activity.RESULT_OK, this.intent);
    this.fragment.handleAfterSubmit(this.requestCode, this.activity, this.intent);
  }
}
