/*
 * Receives the outcome of the Douyin authorization that VideoPreviewFragment.authorizeDouyin
 * starts. On success the returned code goes to the fragment's login presenter as a Douyin-type
 * login. On failure the error code is logged under the quick_share event name and the message is
 * shown as a toast.
 */
package com.ss.union.sdk.video.fragment;

import com.ss.union.gamecommon.util.ToastUtils;

import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.model.LoginResult;
import app.login.LoginManager;

class DouyinAuthCallback implements LoginManager.LoginCallback {
    final VideoPreviewFragment fragment;

    DouyinAuthCallback(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String code) {
        LoginManager.getInstance().saveDouyinScopes();
        // The fragment's helper is passed along with the code, so the login goes through the
        // fragment's own presenter and helper.
        fragment.loginPresenter.login(fragment.helper,
                code,
                LoginResult.LoginType.LOGIN_TYPE_DY);
    }

    @Override
    public void onError(int errorCode, String msg) {
        AnalyticsReporter.report("Light_GAME",
                "quick_share_douyin_auth",
                "douyin_auth_result",
                "fail",
                errorCode);
        // The preview stays open after a failed authorization, so the user can tap share again.
        ToastUtils.show(fragment.getActivity(), msg);
    }
}
