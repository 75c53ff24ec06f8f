/*
 * Wraps the one-key login service. getPhoneInfo races the service's phone lookup against a
 * main-thread timeout, and oneKeyLogin starts the login itself. The timedOut flag is shared with
 * TimeoutTask and PhoneInfoCallback, so only the first of the timeout and the lookup reply reaches
 * the AuthorizeCallback. When the service is missing, both calls fail at once with code 10002.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;
import com.ss.union.login.sdk.login.onekey.callback.LoginCallback;

import java.lang.ref.WeakReference;

/**
 *  一键登录
 */
public class OneKeyLoginPresenter implements OneKeyPresenter {
    /**
     * Volatile so that the value TimeoutTask writes is seen by PhoneInfoCallback whichever thread
     * delivers the reply.
     */
    volatile boolean timedOut = false;
    /**
     * May be null, which getPhoneInfo, oneKeyLogin and release check. release also sets it to null.
     */
    com.bytedance.sdk.account.platform.onekey.OneKeyLoginService accountService = com.bytedance.sdk.account.platform.onekey.OneKeyLoginSdk.getService(com.bytedance.sdk.account.platform.onekey.OneKeyLoginService.class);
    private final OneKeyView view;

    OneKeyLoginPresenter(OneKeyView oneKeyView) {
        this.view = oneKeyView;
        this.view.accept(this);
    }

    @Override
    public void getPhoneInfo(AuthorizeCallback callback, int timeout) {
        // Reset on every request so an earlier timeout does not silence the new one.
        timedOut = false;
        //主线程的handler
        Handler handler = new Handler(Looper.getMainLooper());
        //拉起授权
        if (accountService == null) {
            // Fails synchronously, before any timeout is scheduled, so no timeout callback
            // follows.
            callback.onAuthorizeFail("10002", "一键登录service没有成功初始化");
            return;
        }
        //设置超时处理
        handler.postDelayed(new TimeoutTask(this, callback), timeout);
        PhoneInfoCallback listener = new PhoneInfoCallback(this, handler, callback);
        accountService.getPhoneInfo(listener);
    }

    /**
     * 一键登录
     */
    @Override
    public void oneKeyLogin(Activity activity, LoginCallback loginCallback) {
        if (accountService == null) {
            loginCallback.onError("10002", "一键登录service没有成功初始化");
            return;
        }
        WeakReference wr = new WeakReference(activity);
        OneKeyLoginCallback listener = new OneKeyLoginCallback(this, activity,
                loginCallback, wr);
        accountService.login(listener);
    }


    final void logLoginFailure(com.bytedance.sdk.account.platform.onekey.OneKeyError error) {
        try {
            LogUtil.error("OneKeyLoginPresenter", "=============一键登录失败=================>");
            LogUtil.error("OneKeyLoginPresenter", "code=" + error.code + ",msg=" + error.message);
            LogUtil.error("OneKeyLoginPresenter", "<============一键登录失败==================");
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void release() {
        if (accountService != null) {
            // After this, getPhoneInfo and oneKeyLogin fail with 10002.
            accountService.cancel();
            accountService = null;
        }
    }
}
