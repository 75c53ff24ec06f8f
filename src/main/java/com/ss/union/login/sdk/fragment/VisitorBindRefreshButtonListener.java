package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Same action as VisitorBindRefreshClickListener: calls fragment.bindDouyin.
 */
class VisitorBindRefreshButtonListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindRefreshButtonListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.bindDouyin();
  }
}
