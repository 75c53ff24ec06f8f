package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Refresh click delegates to fragment.bindDouyin, same as VisitorBindRefreshButtonListener.
 */
class VisitorBindRefreshClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindRefreshClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.bindDouyin();
  }
}
