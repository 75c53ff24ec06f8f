/*
 * Empties the phone number field of LGLoginBySmsCodeFragment when tapped. It does nothing if the
 * field has not been bound yet.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Clears the typed number; the text watcher then hides the icon and disables the button.
 */
class LoginBySmsCodeClearClickListener implements View.OnClickListener {
    final LGLoginBySmsCodeFragment fragment;

    LoginBySmsCodeClearClickListener(LGLoginBySmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.phoneInput != null) {
            fragment.phoneInput.setText("");
        }
    }
}
