/*
 * Click listener that ignores which view was clicked and always calls onNextClicked on the
 * SMS-code login fragment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class LoginBySmsCodeClickListener implements View.OnClickListener {
    final LGLoginBySmsCodeFragment fragment;

    LoginBySmsCodeClickListener(LGLoginBySmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onNextClicked();
    }
}
