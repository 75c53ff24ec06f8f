/*
 * Bridges the captcha dialog back to a mobile login fragment: a submitted code goes to the
 * fragment's event handling and then closes the dialog, while a change request fetches a fresh
 * captcha.
 */
package com.ss.union.login.sdk.fragment;

import app.login.model.LoginResult;

class CaptchaInputListener implements InputCaptchaFragment.CaptchaCallback {

    final AbsMobileFragment fragment;
    final LoginResult loginParams;

    CaptchaInputListener(AbsMobileFragment fragment, LoginResult loginParams) {
        this.fragment = fragment;
        this.loginParams = loginParams;
    }

    @Override
    public void onSubmit(String code, int scenario) {
        // The scenario from the dialog is passed on unchanged with the entered code.
        fragment.onEvent(code, scenario);
        fragment.dismissCaptcha();
    }

    @Override
    public void onChangeCaptcha() {
        // Asks for a new captcha using the typeCode stored in loginParams.
        fragment.loginPresenter.requestCaptcha(fragment.helper, loginParams.typeCode);
    }
}
