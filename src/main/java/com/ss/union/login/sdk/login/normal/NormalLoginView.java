/*
 * Calls the login presenter makes on its screen for progress, showing fragments, events and
 * errors; the inherited callback receives the presenter.
 */
package com.ss.union.login.sdk.login.normal;

import android.support.v4.app.Fragment;

import app.login.callback.ResultCallback;

public interface NormalLoginView extends ResultCallback<PresenterContract> {

    //展示进度条
    void showProgress();

    void hideProgress();

    void showFragment(Fragment fragment);

    void onEvent(String message, int type);

    void showErrorMessage(int errorCode, String description);

}
