/*
 * Handles a finished verification code. When DebugSmsHelper accepts the fragment's remark, only a
 * code it also accepts is passed to verifyCode, and any other code shows a toast and leaves the
 * keyboard open. Otherwise every code goes straight to invokeLogin. The keyboard is hidden only
 * after a code has been passed on.
 */
package com.ss.union.login.sdk.fragment;

import app.ui.ToastManager;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.debug.tools.DebugSmsHelper;
import com.ss.union.sdk.views.KeyboardUtils;
import com.ss.union.sdk.views.VerifyCodeEditText;

class SmsCodeInputListener implements VerifyCodeEditText.OnTextFinishListener {
    final LGSmsCodeFragment fragment;

    SmsCodeInputListener(LGSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextFinish(String text) {
        if (DebugSmsHelper.isDebugRemark(fragment.remark)) {
            if (DebugSmsHelper.isDebugCode(text)) {
                fragment.verifyCode(text);
                KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.codeInput);
            } else {
                ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_virtual_sms_code_error"));
            }
        } else {
            fragment.invokeLogin(text);
            KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.codeInput);
        }
    }
}
