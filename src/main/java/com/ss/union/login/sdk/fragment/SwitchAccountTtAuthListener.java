/*
 * Handles the result of Toutiao authorization during an account switch. On success the auth code
 * is passed to the fragment's AccountApi, created on first use, with LOGIN_TYPE_TT. On failure the
 * error is shown and a switch_fail event tagged TOUTIAO_AUTH is reported.
 */
package com.ss.union.login.sdk.fragment;

import app.login.LoginManager;
import app.login.model.LoginResult;
import sdk.login.api.http.AccountApi;
import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * 移动端切换账号视图头条授权回调
 */
class SwitchAccountTtAuthListener implements LoginManager.LoginCallback {

    final SwitchAccountFragment switchAccountFragment;


    SwitchAccountTtAuthListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onSuccess(String authCode) {
        // Created lazily and shared on the fragment with the Douyin listener; getActivity() must
        // be non-null at that point.
        if (switchAccountFragment.loginPresenter == null) {
            switchAccountFragment.loginPresenter = new AccountApi(switchAccountFragment.getActivity());
        }

        switchAccountFragment.loginPresenter.login(switchAccountFragment.helper, authCode, LoginResult.LoginType.LOGIN_TYPE_TT);
    }

    @Override
    public void onError(int errorCode, String message) {
        switchAccountFragment.showError(errorCode, message);
        // The trailing 1L separates this path from the Douyin listener, which reports the same
        // event with 2L.
        AnalyticsReporter.report("Light_GAME", "switch_fail", "TOUTIAO_AUTH", "manual", errorCode, 1L);
    }
}
