package com.ss.union.login.sdk.login.onekey.callback;

/**
 * Description: 一键登录结果回调
 */
public interface LoginCallback {

    void onSuccess(com.bytedance.sdk.account.a.d.b_2 response);

    void onError(String code, String msg);
}
