/*
 * Receives the Toutiao authorization result for the login select fragment: a token is passed to
 * the login presenter as a Toutiao login, and an error is shown and reported as a login failure.
 */
package com.ss.union.login.sdk.fragment;

import app.login.model.LoginResult;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.LoginManager;

class ToutiaoLoginCallback implements LoginManager.LoginCallback {

    final LoginSelectFragment fragment;

    ToutiaoLoginCallback(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String token) {
        // When the presenter is null the token is dropped without any message to the user.
        if (fragment.loginPresenter != null) {
            fragment.loginPresenter.login(fragment.helper, token, LoginResult.LoginType.LOGIN_TYPE_TT);
        }
    }

    @Override
    public void onError(int error, String errMsg) {
        fragment.showError(error, errMsg);
        AnalyticsReporter.report("Light_GAME", "login_fail",
                "TOUTIAO_AUTH", "manual", error, 1);
    }
}
