/*
 * Receives the Douyin authorization result for the login select fragment: a ticket is passed to
 * the login presenter as a Douyin login, and an error is shown and reported as a login failure.
 */
package com.ss.union.login.sdk.fragment;

import app.login.model.LoginResult;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.LoginManager;

class DouyinLoginCallback implements LoginManager.LoginCallback {

    final LoginSelectFragment fragment;

    DouyinLoginCallback(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String ticket) {
        fragment.loginPresenter.login(fragment.helper, ticket, LoginResult.LoginType.LOGIN_TYPE_DY);
    }

    @Override
    public void onError(int error, String errMsg) {
        fragment.showError(error, errMsg);
        // The failure event names the DOUYIN_AUTH method and a manual trigger and carries the
        // error code.
        AnalyticsReporter.report("Light_GAME", "login_fail",
                "DOUYIN_AUTH", "manual", error, 2);
    }
}
