/*
 * Closes the captcha dialog when the bound view is clicked, by calling the fragment's own
 * dismiss().
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * 输入验证码弹窗中监听点击事件的内部类
 */
class InputCaptchaDismissClickListener implements View.OnClickListener {

    final InputCaptchaFragment inputCaptchaFragment;

    InputCaptchaDismissClickListener(InputCaptchaFragment fragment) {
        this.inputCaptchaFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        inputCaptchaFragment.dismiss();
    }
}
