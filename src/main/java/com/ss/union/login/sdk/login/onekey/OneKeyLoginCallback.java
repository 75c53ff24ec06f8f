/*
 * Receives the service's login result and forwards it to a LoginCallback only while the activity
 * is still alive and not finishing. The activity is held weakly, so a pending login does not keep
 * it reachable. Failures are logged through the presenter even when they are dropped.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.content.Context;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.login.onekey.callback.LoginCallback;

import java.lang.ref.WeakReference;

class OneKeyLoginCallback extends com.bytedance.sdk.account.platform.onekey.OneKeyResultCallback {

    final OneKeyLoginPresenter presenter;
    final LoginCallback loginCallback;
    /**
     * Raw WeakReference; isActivityGone casts its referent to Activity.
     */
    final WeakReference activityRef;

    OneKeyLoginCallback(OneKeyLoginPresenter presenter,
                        Context context, LoginCallback loginCallback,
                        WeakReference weakReference) {
        super(context);
        this.presenter = presenter;
        this.loginCallback = loginCallback;
        this.activityRef = weakReference;
    }

    @Override
    public void onSuccess(com.bytedance.sdk.account.platform.onekey.OneKeyLoginResponse response) {
        LogUtil.d("OneKeyLoginPresenter", "一键登录成功: ");
        if (isActivityGone()) {
            return;
        }
        loginCallback.onSuccess(response);
    }

    boolean isActivityGone() {
        Activity activity = (Activity) activityRef.get();
        // A collected or finishing activity counts as gone, so the login result is ignored.
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onError(com.bytedance.sdk.account.platform.onekey.OneKeyError error) {
        presenter.logLoginFailure(error);
        if (isActivityGone()) {
            return;
        }
        loginCallback.onError(error.code, error.message);
    }
}
