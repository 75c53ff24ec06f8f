/*
 * Opens the SMS-code login page from the phone switch page by pushing an LGLoginBySmsCodeFragment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import light.game.sdk.login.core.support.FragmentBuilder;

/**
 * 手机端切换登录页面中输入手机号的布局
 */
class SwitchSmsLoginClickListener implements View.OnClickListener {

    final SwitchSmsLoginFragment switchSmsLoginFragment;

    SwitchSmsLoginClickListener(SwitchSmsLoginFragment fragment) {
        this.switchSmsLoginFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The arguments go in through FragmentBuilder under the keys index (fixed at 8) and
        // action_type (copied from this fragment).
        switchSmsLoginFragment.pushFragment(FragmentBuilder
                .of(LGLoginBySmsCodeFragment.class)
                .put("index", 8)
                .put("action_type", switchSmsLoginFragment.actionType)
                .build()
        );
    }
}
