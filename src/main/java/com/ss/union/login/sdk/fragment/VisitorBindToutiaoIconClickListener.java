/*
 * Icon listener for the visitor-bind page. It shares its action with
 * VisitorBindToutiaoClickListener, so a change to bindToutiao() changes both controls.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Toutiao icon click delegates straight to fragment.bindToutiao.
 */
class VisitorBindToutiaoIconClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindToutiaoIconClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.bindToutiao();
  }
}
