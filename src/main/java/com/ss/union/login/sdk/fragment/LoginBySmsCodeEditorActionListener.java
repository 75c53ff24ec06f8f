/*
 * Lets the keyboard's Done key act like the next button on the SMS login page by calling the
 * fragment's onNextClicked.
 */
package com.ss.union.login.sdk.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 手机号码输入控件回车事件监听器
 */
class LoginBySmsCodeEditorActionListener implements TextView.OnEditorActionListener {

    final LGLoginBySmsCodeFragment loginBySmsCodeFragment;

    LoginBySmsCodeEditorActionListener(LGLoginBySmsCodeFragment fragment) {
        this.loginBySmsCodeFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginBySmsCodeFragment.onNextClicked();
        }
        // Returning false leaves the action unconsumed, so TextView still runs its default Done
        // handling, such as hiding the soft keyboard; other action ids are ignored.
        return false;
    }
}
