package com.ss.union.login.sdk.login.onekey;

import android.os.Bundle;
import android.os.Handler;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;

class PhoneInfoCallback implements com.bytedance.sdk.account.m.b.a_2 {

    final OneKeyLoginPresenter presenter;
    final Handler handler;
    final AuthorizeCallback callback;

    PhoneInfoCallback(OneKeyLoginPresenter presenter, Handler handler, AuthorizeCallback callback) {
        this.presenter = presenter;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void a(Bundle bundle) {
        LogUtil.d("OneKeyLoginPresenter", "getPhoneInfo:onSuccess: " + bundle);
        // Once timed out, results are ignored, so the fragment never gets both a timeout and a
        // result.
        if (presenter.timedOut) {
            return;
        }
        //移除，不需要再执行了，已经成功了,下同
        handler.removeCallbacksAndMessages(null);
        //获取当前码的类型，moblie，unicom，telecom
        String phone = bundle.getString("security_phone");
        String carrier = bundle.getString("net_type");
        callback.onAuthorizeSuccess(phone, carrier);
    }

    @Override
    public void b(com.bytedance.sdk.account.m.b.b_2 error) {
        LogUtil.d("OneKeyLoginPresenter", "getPhoneInfo:onError: " + error.b + ",:error: " + error.c);
        if (presenter.timedOut) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        callback.onAuthorizeFail(error.b, error.c);
    }
}
