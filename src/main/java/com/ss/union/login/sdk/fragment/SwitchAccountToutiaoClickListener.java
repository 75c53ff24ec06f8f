/*
 * Click listener that holds one SwitchAccountFragment and does no checks, so every tap, repeated
 * ones included, reaches authWithToutiao().
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 移动端切换账号视图中监听点击事件的内部类
 */
class SwitchAccountToutiaoClickListener implements View.OnClickListener {

    /**
     * Bound at construction and never changed.
     */
    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountToutiaoClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls authWithToutiao(); SwitchAccountToutiaoIconClickListener does exactly the same from
        // another view.
        switchAccountFragment.authWithToutiao();
    }
}
