/*
 * Handles the result of the authorization started by NormalBindFragment.loginWithDouyin. A
 * returned code goes to the fragment's presenter, which binds the account stored as the last open
 * id under LOGIN_TYPE_DY. An error is shown on the fragment and reported as a client failure
 * tagged "douyin" with the error code.
 */
package com.ss.union.login.sdk.login.normal.impl;

import app.login.LoginManager;
import app.data.AppData;
import app.login.model.LoginResult;
import app.login.analytics.LoginAnalytics;

import java.util.HashMap;
import java.util.Map;

class BindDouyinCallback implements LoginManager.LoginCallback {
    final NormalBindFragment fragment;

    BindDouyinCallback(NormalBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String code) {
        fragment.loginPresenter.bindAccount(fragment.helper, LoginResult.LoginType.LOGIN_TYPE_DY, AppData.getInstance().getLastOpenId(), code);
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
