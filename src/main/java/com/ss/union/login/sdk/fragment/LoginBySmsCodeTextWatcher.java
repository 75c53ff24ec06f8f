/*
 * Keeps the SMS login form in step with the text. Non-empty input shows sliceImage and enables
 * loginButton, and empty input hides and disables them. Any edit also clears a pending
 * phoneInvalid state by restoring the input background and hiding the format error.
 */
package com.ss.union.login.sdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;

/**
 * 手机号键盘输入事件监听器
 */
class LoginBySmsCodeTextWatcher implements TextWatcher {

    final LGLoginBySmsCodeFragment loginBySmsCodeFragment;

    LoginBySmsCodeTextWatcher(LGLoginBySmsCodeFragment fragment) {
        this.loginBySmsCodeFragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            // Acts only when the image is hidden and the button is disabled, as on the first digit
            // typed; later digits find the image visible and skip this.
            if (loginBySmsCodeFragment.sliceImage.getVisibility() == View.GONE && !loginBySmsCodeFragment.loginButton.isEnabled()) {
                loginBySmsCodeFragment.sliceImage.setVisibility(View.VISIBLE);
                loginBySmsCodeFragment.loginButton.setEnabled(true);
            }
        } else if (s.length() == 0) {
            // Keyed on the image alone: if it is visible, clearing the field hides it and disables
            // the button.
            if (loginBySmsCodeFragment.sliceImage.getVisibility() == View.VISIBLE) {
                loginBySmsCodeFragment.sliceImage.setVisibility(View.GONE);
                loginBySmsCodeFragment.loginButton.setEnabled(false);
            }
        }

        // The flag is reset on the first edit after it was set, so the error display lasts only
        // until the user types again.
        if (loginBySmsCodeFragment.phoneInvalid) {
            loginBySmsCodeFragment.phoneInvalid = false;
            // codeLayout may be null, in which case only the flag and the error message are reset.
            if (loginBySmsCodeFragment.codeLayout != null) {
                loginBySmsCodeFragment.codeLayout.setBackground(loginBySmsCodeFragment.getResources().getDrawable(
                        ResourceManager.getInstance().getIdentifier("drawable", "login_input_bg")));
            }
            loginBySmsCodeFragment.hideFormatError();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
