/*
 * Three outcomes of a number fetch: success with phone and carrier, failure with code and message,
 * or timeout.
 */
package com.ss.union.login.sdk.login.onekey.callback;

/**
 * Description: 取号结果回调
 */
public interface AuthorizeCallback {

    void onAuthorizeSuccess(String phone, String carrier);

    void onAuthorizeFail(String code, String msg);

    void onAuthorizeTimeout();
}
