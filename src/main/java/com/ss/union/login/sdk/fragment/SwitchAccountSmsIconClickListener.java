/*
 * Icon listener for SwitchAccountFragment whose only work is the switchToSmsLogin() call.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountSmsIconClickListener implements View.OnClickListener {

    /**
     * Final and set at construction, so the listener cannot later be pointed at another fragment.
     */
    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountSmsIconClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Leaves this view for SMS login; SwitchAccountSmsClickListener does the same.
        switchAccountFragment.switchToSmsLogin();
    }

}
