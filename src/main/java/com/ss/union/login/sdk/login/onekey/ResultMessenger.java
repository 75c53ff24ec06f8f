/*
 * Moves the account server's reply onto the fragment's helper as a Message: what 10 carries the
 * response string and what 11 the ApiException, and the fragment's handleMsg unpacks both.
 */
package com.ss.union.login.sdk.login.onekey;

import android.os.Message;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

class ResultMessenger implements ApiCallback {

    final OneKeyBaseFragment fragment;

    ResultMessenger(OneKeyBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiException e) {
        Message message = Message.obtain();
        message.what = 11;
        message.obj = e;
        fragment.helper.sendMessage(message);
    }

    @Override
    public void onSuccess(String response) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = response;
        fragment.helper.sendMessage(message);
    }
}
