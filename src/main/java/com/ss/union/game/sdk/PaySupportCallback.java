/*
 * Receives the result of a pay-support request. Errors go straight to the FailureCallback on the
 * main thread. A success is wrapped, together with the callback, in a PaySupportRequest and sent
 * as message -1003 to the owner's handler, which handles it there.
 */
package com.ss.union.game.sdk;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import app.login.listener.FailureCallback;
import app.ui.MainThreadExecutor;

/**
 * Answer of can_be_paid, handed to the -1003 handling.
 */
class PaySupportCallback implements ApiCallback {
    final LightGameSdk owner;
    final FailureCallback callback;

    PaySupportCallback(LightGameSdk owner, FailureCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(final ApiException e) {
        // The failure is posted rather than called directly, so the listener runs on the main
        // thread whichever thread reported the error.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e.getCode(), e.getErrorMessage());
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        LightGameSdk.PaySupportRequest request = new LightGameSdk.PaySupportRequest();
        request.json = result;
        request.callback = callback;
        // obtainMessage binds the message to mHandler, so sendToTarget delivers it on that
        // handler's looper thread.
        owner.mHandler.obtainMessage(-1003, request).sendToTarget();
    }
}
