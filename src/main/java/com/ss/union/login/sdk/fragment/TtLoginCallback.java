/*
 * Takes the result of an account login started from VisitorBindFragment. On success, it asks the
 * login presenter to bind that account, using the fragment's presenter, the last open id and the
 * returned auth code. On failure, it shows the error and reports a bind_fail event.
 */
package com.ss.union.login.sdk.fragment;

import app.login.model.LoginResult;
import app.login.LoginManager;
import app.data.AppData;

class TtLoginCallback implements LoginManager.LoginCallback {

    final VisitorBindFragment fragment;

    TtLoginCallback(VisitorBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String authCode) {
        fragment.loginPresenter.bindAccount(fragment.presenter, LoginResult.LoginType.LOGIN_TYPE_TT,
                AppData.getInstance().getLastOpenId(), authCode);
    }

    @Override
    public void onError(int code, String msg) {
        fragment.showError(code, msg);
        fragment.reportEvent("bind_fail", code, LoginResult.LoginType.LOGIN_TYPE_TT, 1);
    }
}
