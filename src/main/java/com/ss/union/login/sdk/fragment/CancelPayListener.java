/*
 * Handles a tap on the pay screen's cancel control by logging an analytics click, then closing the
 * hosting activity with result code 0 and an intent that carries error code 104 and a cancel
 * message.
 */
package com.ss.union.login.sdk.fragment;

import android.content.Intent;
import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

class CancelPayListener implements View.OnClickListener {
  final LGPayFragment fragment;

  CancelPayListener(LGPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    AnalyticsReporter.report("Light_GAME", "click_button", "click_cancel_pay");
    Intent rsp = new Intent();
    rsp.putExtra("result_code", "result_pay");
    rsp.putExtra("error_code", 104);
    rsp.putExtra("error_msg", "用户点击返回按钮取消支付");
    // The result is set before finish so that the caller receives this intent.
    this.fragment.activity.setResult(0, rsp);
    this.fragment.activity.finish();
  }
}
