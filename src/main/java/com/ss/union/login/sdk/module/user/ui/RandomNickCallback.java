/*
 * Handles the reply to the random-nickname request started by
 * UpdateNickNameFragment.requestRandomNickName. Both outcomes close the loading dialog the
 * fragment opened; success puts the name into the input, and error logs and toasts the message.
 */
package com.ss.union.login.sdk.module.user.ui;

import android.os.Looper;

import com.ss.union.sdk.debug.LightGameLogger;

import app.ui.ToastManager;
import app.login.listener.ResultHandler;

class RandomNickCallback implements ResultHandler {
    final UpdateNickNameFragment fragment;

    RandomNickCallback(UpdateNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so any other result type throws here.
        onNickNameLoaded((String) result);
    }

    @Override
    public void onError(int code, String errorMessage) {
        fragment.dismissLoadingDialog();
        LightGameLogger.logError("UpdateNickNameFragment", "code : " + code + "--message = " + errorMessage);
        ToastManager.getInstance().showMessage(errorMessage);
    }

    public void onNickNameLoaded(String nickname) {
        // Logs whether the reply arrived on the main thread, before the view is touched.
        LightGameLogger.logInfo("UpdateNickNameFragment", "onSuccess is MainThread = " + (Looper.myLooper() == Looper.getMainLooper()));
        fragment.dismissLoadingDialog();
        fragment.fillNickName(nickname);
    }
}
