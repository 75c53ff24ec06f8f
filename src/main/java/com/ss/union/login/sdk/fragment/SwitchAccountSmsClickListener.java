/*
 * Click listener that holds a SwitchAccountFragment and calls its switchToSmsLogin() on every
 * click, repeated taps included, with no checks of its own.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountSmsClickListener implements View.OnClickListener {
    
    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountSmsClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same as SwitchAccountSmsIconClickListener: both go to SMS login through
        // switchToSmsLogin().
        switchAccountFragment.switchToSmsLogin();
    }
}
