/*
 * Handles the result of the authorization started by NormalSwitchFragment.loginWithDouyin. On
 * success it makes sure the fragment has a presenter, then logs in with the returned code as
 * LOGIN_TYPE_DY. On error it shows the message and reports a "douyin" client failure with the
 * code.
 */
package com.ss.union.login.sdk.login.normal.impl;

import app.login.LoginManager;
import sdk.login.api.http.AccountApi;
import app.login.model.LoginResult;
import app.login.analytics.LoginAnalytics;

import java.util.HashMap;
import java.util.Map;

class SwitchDouyinCallback implements LoginManager.LoginCallback {
    final NormalSwitchFragment fragment;

    SwitchDouyinCallback(NormalSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String code) {
        // The switch screen may reach this point with no presenter, so one is created from the
        // fragment's Activity and stored on the fragment, where later callbacks reuse it.
        if (fragment.loginPresenter == null) {
            fragment.loginPresenter = new AccountApi(fragment.getActivity());
        }
        fragment.loginPresenter.login(fragment.helper, code, LoginResult.LoginType.LOGIN_TYPE_DY);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Shown before reporting, so the user sees the error even though the analytics call comes
        // after.
        fragment.showError(errorCode, errorMsg);
        Map<String, String> map = new HashMap<>();
        map.put("launch_result", "client_fail");
        map.put("launch_status", "douyin");
        map.put("launch_error", "" + errorCode);
        LoginAnalytics.reportLaunchFailure(map);
    }
}
