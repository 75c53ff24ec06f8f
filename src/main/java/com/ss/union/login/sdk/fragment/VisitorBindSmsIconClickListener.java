/*
 * Icon counterpart of VisitorBindSmsClickListener: both call bindSms(), so the two controls behave
 * alike.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * SMS icon click starts fragment.bindSms.
 */
class VisitorBindSmsIconClickListener implements View.OnClickListener {
  final VisitorBindFragment fragment;

  VisitorBindSmsIconClickListener(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.bindSms();
  }
}
