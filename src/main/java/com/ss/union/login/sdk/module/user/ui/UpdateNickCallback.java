package com.ss.union.login.sdk.module.user.ui;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.debug.LightGameLogger;

import app.login.listener.ResultHandler;
import app.login.result.NicknameResult;
import app.ui.ToastManager;

/**
 * A saved nickname closes the dialog, which hands on the pending login result; a failure keeps
 * the dialog open with the server's message.
 */
class UpdateNickCallback implements ResultHandler<NicknameResult> {
    final UpdateNickNameFragment fragment;

    UpdateNickCallback(UpdateNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NicknameResult result) {
        fragment.dismissLoadingDialog();
        ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_update_success"));
        fragment.dismissMainDialog();
    }

    @Override
    public void onError(int code, String errorMessage) {
        fragment.dismissLoadingDialog();
        LightGameLogger.logError("UpdateNickNameFragment", "code : " + code + "--message = " + errorMessage);
        ToastManager.getInstance().showMessage(errorMessage);
    }
}
