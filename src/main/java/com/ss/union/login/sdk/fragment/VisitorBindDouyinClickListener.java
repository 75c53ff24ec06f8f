/*
 * Click listener that keeps the VisitorBindFragment given at construction. Every click, repeats
 * included, reaches bindDouyin() with no guard here.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Same action as VisitorBindDouyinIconClickListener: calls fragment.bindDouyin.
 */
class VisitorBindDouyinClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindDouyinClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.bindDouyin();
  }
}
