/*
 * Receives the phone lookup result and passes it on only if the timeout has not fired. It removes
 * the pending timeout before notifying, so the caller sees one outcome. Success reads the phone
 * and carrier strings from the bundle, and failure forwards the error code and message.
 */
package com.ss.union.login.sdk.login.onekey;

import android.os.Bundle;
import android.os.Handler;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;

class PhoneInfoCallback implements com.bytedance.sdk.account.platform.onekey.PhoneInfoListener {

    final OneKeyLoginPresenter presenter;
    final Handler handler;
    final AuthorizeCallback callback;

    PhoneInfoCallback(OneKeyLoginPresenter presenter, Handler handler, AuthorizeCallback callback) {
        this.presenter = presenter;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtil.d("OneKeyLoginPresenter", "getPhoneInfo:onSuccess: " + bundle);
        // Once TimeoutTask has run it has already reported and cancelled the request, so a late
        // reply is dropped.
        if (presenter.timedOut) {
            return;
        }
        //移除，不需要再执行了，已经成功了,下同
        handler.removeCallbacksAndMessages(null);
        //获取当前码的类型，moblie，unicom，telecom
        String phone = bundle.getString("security_phone");
        // Bundle.getString returns null for a missing key; AuthorizeListener then logs no carrier
        // event.
        String carrier = bundle.getString("net_type");
        callback.onAuthorizeSuccess(phone, carrier);
    }

    @Override
    public void onError(com.bytedance.sdk.account.platform.onekey.OneKeyError error) {
        LogUtil.d("OneKeyLoginPresenter", "getPhoneInfo:onError: " + error.code + ",:error: " + error.message);
        if (presenter.timedOut) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        callback.onAuthorizeFail(error.code, error.message);
    }
}
