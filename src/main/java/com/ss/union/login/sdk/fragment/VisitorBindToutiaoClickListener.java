/*
 * Listener that keeps the VisitorBindFragment passed at construction and adds no checks, so each
 * tap, repeats included, runs bindToutiao().
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Same action as VisitorBindToutiaoIconClickListener: calls fragment.bindToutiao.
 */
class VisitorBindToutiaoClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindToutiaoClickListener(VisitorBindFragment visitorBindFragment) {
    this.fragment = visitorBindFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.bindToutiao();
  }
}
