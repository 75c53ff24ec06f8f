/*
 * Click listener that passes the resend button to LGSmsCodeFragment.onResendClick, with no checks
 * of its own.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * The resend button is enabled only after the countdown, so every click asks for a new code.
 */
class SmsResendClickListener implements View.OnClickListener {

    final LGSmsCodeFragment fragment;

    SmsResendClickListener(LGSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onResendClick();
    }
}
