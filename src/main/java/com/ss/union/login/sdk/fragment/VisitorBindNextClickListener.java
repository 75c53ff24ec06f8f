package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Next click starts fragment.bindSms.
 */
class VisitorBindNextClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindNextClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.bindSms();
  }
}
