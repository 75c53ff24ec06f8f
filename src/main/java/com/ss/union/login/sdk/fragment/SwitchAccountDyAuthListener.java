/*
 * Handles the result of Douyin authorization during an account switch. On success the auth code is
 * passed to the fragment's AccountApi, created on first use, with LOGIN_TYPE_DY. On failure the
 * error is shown and a switch_fail event tagged DOUYIN_AUTH is reported.
 */
package com.ss.union.login.sdk.fragment;

import app.login.LoginManager;
import app.login.model.LoginResult;
import sdk.login.api.http.AccountApi;
import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * 移动端切换账号视图抖音授权回调
 */
class SwitchAccountDyAuthListener implements LoginManager.LoginCallback {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountDyAuthListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onSuccess(String authCode) {
        // Created lazily and stored on the fragment so later callbacks reuse it; getActivity()
        // must be non-null at that point.
        if(switchAccountFragment.loginPresenter == null) {
            switchAccountFragment.loginPresenter = new AccountApi(switchAccountFragment.getActivity());
        }

        switchAccountFragment.loginPresenter.login(switchAccountFragment.helper, authCode, LoginResult.LoginType.LOGIN_TYPE_DY);
    }

    @Override
    public void onError(int errorCode, String message) {
        switchAccountFragment.showError(errorCode, message);
        // The trailing 2L separates this path from the Toutiao listener, which reports the same
        // event with 1L.
        AnalyticsReporter.report("Light_GAME", "switch_fail", "DOUYIN_AUTH", "manual", errorCode, 2L);
    }
}
