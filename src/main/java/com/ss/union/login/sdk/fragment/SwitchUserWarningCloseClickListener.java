/*
 * Close button of the guest-switch warning: reports a close_guest_switch_window click event, then
 * cancels the switch through the fragment, like the switch-account close listener.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * 移动端切换访客用户提示视图中监听点击事件的内部类
 */
class SwitchUserWarningCloseClickListener implements View.OnClickListener {

    final SwitchUserWarningFragment switchUserWarningFragment;

    SwitchUserWarningCloseClickListener(SwitchUserWarningFragment fragment) {
        this.switchUserWarningFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsReporter.report("Light_GAME", "click_button", "close_guest_switch_window");
        switchUserWarningFragment.cancelSwitch();
    }
}
