/*
 * Handles the reply to the nickname update sent by UpdateNickNameFragment.submitNickName. Both
 * outcomes close the loading dialog first; success toasts a message and closes the whole dialog,
 * which also runs the fragment's finish listener, and error logs and toasts the server message.
 */
package com.ss.union.login.sdk.module.user.ui;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.debug.LightGameLogger;

import app.ui.ToastManager;
import app.login.listener.ResultHandler;
import app.login.result.NicknameResult;

class UpdateNickCallback implements ResultHandler {
    final UpdateNickNameFragment fragment;

    UpdateNickCallback(UpdateNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to NicknameResult, so any other result type throws here.
        onUpdateSuccess((NicknameResult) result);
    }

    @Override
    public void onError(int code, String errorMessage) {
        fragment.dismissLoadingDialog();
        LightGameLogger.logError("UpdateNickNameFragment", "code : " + code + "--message = " + errorMessage);
        ToastManager.getInstance().showMessage(errorMessage);
    }

    public void onUpdateSuccess(NicknameResult result) {
        fragment.dismissLoadingDialog();
        String tip = ResourceManager.getInstance().getString("lg_update_success");
        ToastManager.getInstance().showMessage(tip);
        // Because the fragment overrides dismissMainDialog, this also runs its finish listener
        // when one is set.
        fragment.dismissMainDialog();
    }
}
