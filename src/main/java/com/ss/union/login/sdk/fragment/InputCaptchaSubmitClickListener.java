/*
 * Submits the typed captcha on click. Without a callback the dialog simply closes; with an empty
 * field a toast asks for input and the dialog stays open; otherwise the text and the fragment's
 * scenario go to callback.onSubmit.
 */
package com.ss.union.login.sdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.ToastUtils;

class InputCaptchaSubmitClickListener implements View.OnClickListener {

    final InputCaptchaFragment inputCaptchaFragment;

    InputCaptchaSubmitClickListener(InputCaptchaFragment fragment) {
        this.inputCaptchaFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.inputCaptchaFragment.callback != null) {
            // Only emptiness is checked here, so whitespace-only input such as "  " is not empty
            // and is submitted as typed.
            if (TextUtils.isEmpty(inputCaptchaFragment.captchaEdit.getText().toString())) {
                ToastUtils.showToast(
                        view.getContext(), ResourceManager.getInstance().getIdentifier("string", "error_captcha_empty")
                );
            } else {
                inputCaptchaFragment.callback.onSubmit(
                        inputCaptchaFragment.captchaEdit.getText().toString(), inputCaptchaFragment.scenario
                );
            }
        } else {
            inputCaptchaFragment.dismiss();
        }

    }

}
