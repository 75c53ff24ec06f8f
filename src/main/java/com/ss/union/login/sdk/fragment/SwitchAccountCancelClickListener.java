package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountCancelClickListener implements View.OnClickListener {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountCancelClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Leaves this view for SMS login; SwitchAccountSkipClickListener does the same.
        switchAccountFragment.switchToSmsLogin();
    }

}
