package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Submit click delegates straight to fragment.bindToutiao.
 */
class VisitorBindSubmitClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindSubmitClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.bindToutiao();
  }
}
