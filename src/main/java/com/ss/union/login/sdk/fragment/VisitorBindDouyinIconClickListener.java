/*
 * Icon listener that keeps only its VisitorBindFragment reference, fixed at construction, and adds
 * no checks, so each tap runs bindDouyin() again.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Douyin icon click delegates to fragment.bindDouyin, same as VisitorBindDouyinClickListener.
 */
class VisitorBindDouyinIconClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindDouyinIconClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.bindDouyin();
  }
}
