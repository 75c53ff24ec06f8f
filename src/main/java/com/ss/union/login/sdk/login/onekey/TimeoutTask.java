/*
 * Runs when the phone lookup takes too long. It marks the presenter timed out before notifying, so
 * a late PhoneInfoCallback reply is ignored, and then cancels the service request.
 */
package com.ss.union.login.sdk.login.onekey;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;

class TimeoutTask implements Runnable {

    final OneKeyLoginPresenter presenter;
    final AuthorizeCallback callback;

    TimeoutTask(OneKeyLoginPresenter presenter, AuthorizeCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        presenter.timedOut = true;
        LogUtil.d("OneKeyLoginPresenter", "getPhoneInfo:timeout");
        callback.onAuthorizeTimeout();
        //超时就直接cancel掉
        try {
            // Any Throwable is swallowed, including the one thrown when release has already set
            // the service to null.
            presenter.accountService.cancel();
        } catch (Throwable e) {
        }
    }
}
