/*
 * Icon listener that sends each tap to SwitchAccountFragment.authWithToutiao().
 * SwitchAccountToutiaoClickListener makes the same call, so both controls start the same flow.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountToutiaoIconClickListener implements View.OnClickListener {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountToutiaoIconClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switchAccountFragment.authWithToutiao();
    }
}
