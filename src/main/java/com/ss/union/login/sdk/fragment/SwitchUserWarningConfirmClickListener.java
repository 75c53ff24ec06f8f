/*
 * Confirm button of the guest-switch warning: reports click_guest_confirm_switch and pushes a new
 * OneKeySwitchFragment. This continues the switch flow, where the close listener cancels it.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import com.ss.union.login.sdk.login.onekey.impl.OneKeySwitchFragment;
import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * 移动端切换访客用户提示视图中监听点击事件的内部类
 */
class SwitchUserWarningConfirmClickListener implements View.OnClickListener {

    final SwitchUserWarningFragment switchUserWarningFragment;

    SwitchUserWarningConfirmClickListener(SwitchUserWarningFragment fragment) {
        this.switchUserWarningFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsReporter.report("Light_GAME", "click_button", "click_guest_confirm_switch");
        switchUserWarningFragment.pushFragment(OneKeySwitchFragment.newInstance());
    }
}
