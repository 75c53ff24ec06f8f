package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountRetryAltClickListener implements View.OnClickListener {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountRetryAltClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same action as SwitchAccountRetryClickListener; both restart auth through
        // authWithDouyin().
        switchAccountFragment.authWithDouyin();
    }
}
