package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Same action as VisitorBindSubmitClickListener: calls fragment.bindToutiao.
 */
class VisitorBindSubmitButtonListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindSubmitButtonListener(VisitorBindFragment visitorBindFragment) {
    this.fragment = visitorBindFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.bindToutiao();
  }
}
