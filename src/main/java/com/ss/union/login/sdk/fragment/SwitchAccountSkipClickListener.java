package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountSkipClickListener implements View.OnClickListener {
    
    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountSkipClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same as SwitchAccountCancelClickListener: both go to SMS login through
        // switchToSmsLogin().
        switchAccountFragment.switchToSmsLogin();
    }
}
