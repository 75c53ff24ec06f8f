/*
 * One-key login presenter: getPhoneInfo reports the number fetch through AuthorizeCallback,
 * oneKeyLogin reports through LoginCallback, and release ends its use.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;

import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;
import com.ss.union.login.sdk.login.onekey.callback.LoginCallback;

/**
 * Description: 一键登录 presenter 接口
 */
public interface OneKeyPresenter {

    void getPhoneInfo(AuthorizeCallback callback, int timeout);

    void oneKeyLogin(Activity activity, LoginCallback loginCallback);

    void release();
}
