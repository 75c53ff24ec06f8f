/*
 * Outcome of one-key login: onSuccess with the platform response, or onError with a string code
 * and message.
 */
package com.ss.union.login.sdk.login.onekey.callback;

/**
 * Description: 一键登录结果回调
 */
public interface LoginCallback {

    void onSuccess(com.bytedance.sdk.account.platform.onekey.OneKeyLoginResponse response);

    void onError(String code, String msg);
}
