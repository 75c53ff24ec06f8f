/*
 * Handles the result of the authorization started by NormalLoginFragment.loginWithDouyin. A
 * returned code is used directly to log in as LOGIN_TYPE_DY through the fragment's presenter, with
 * no stored open id involved. An error is shown and reported as a "douyin" client failure.
 */
package com.ss.union.login.sdk.login.normal.impl;

import app.login.LoginManager;
import app.login.model.LoginResult;
import app.login.analytics.LoginAnalytics;

import java.util.HashMap;
import java.util.Map;

class LoginDouyinCallback implements LoginManager.LoginCallback {
    final NormalLoginFragment fragment;

    LoginDouyinCallback(NormalLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String code) {
        // Unlike SwitchDouyinCallback, this does not create a presenter when loginPresenter is
        // null.
        fragment.loginPresenter.login(fragment.helper, code, LoginResult.LoginType.LOGIN_TYPE_DY);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        fragment.showError(errorCode, errorMsg);
        Map<String, String> map = new HashMap<>();
        map.put("launch_result", "client_fail");
        map.put("launch_status", "douyin");
        map.put("launch_error", "" + errorCode);
        LoginAnalytics.reportLaunchFailure(map);
    }
}
