/*
 * Close button of the switch-account view: reports a close_switch_account_window click event, then
 * cancels the switch through the fragment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * 移动端切换账号视图中关闭按钮的点击监听
 */
class SwitchAccountCloseClickListener implements View.OnClickListener {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountCloseClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsReporter.report("Light_GAME", "click_button", "close_switch_account_window");
        switchAccountFragment.cancelSwitch();
    }
}
