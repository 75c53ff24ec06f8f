package com.ss.union.vapp;

import com.ss.union.vapp.model.response.OpenIdBindResult;

class AccountVUserInfoCallback extends VUserInfoCallback {

    @Override
    public void onSuccess(OpenIdBindResult result) {
        applyUserInfo(result);
    }

    @Override
    public void onError(OpenIdBindResult result, int code) {
        VAppLog.logError("VAppUtils", "Account user info failed: code=" + code + ",msg=" + (result == null ? "" : result.message));
    }
}
