/*
 * Turns the one-key login result into fragment actions. Success reports launch code 0 and moves on
 * to the server user-info request, leaving the loading dialog up until handleMsg closes it. An
 * error closes the dialog, reports the parsed code, shows a toast and falls back through
 * onLoginError.
 */
package com.ss.union.login.sdk.login.onekey;

import app.login.util.ParseUtils;
import com.ss.union.login.sdk.login.onekey.callback.LoginCallback;

class LoginResultListener implements LoginCallback {

    final OneKeyBaseFragment fragment;

    LoginResultListener(OneKeyBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(com.bytedance.sdk.account.platform.onekey.OneKeyLoginResponse response) {
        fragment.reportLaunchResult(true, 0);
        fragment.requestUserInfo();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        fragment.dismissLoadingDialog();
        fragment.reportLaunchResult(false, ParseUtils.parseInt(errorCode));
        fragment.showOneKeyFailToast();
        fragment.onLoginError(errorCode, errorMsg);
    }
}
