/*
 * Turns API callback results into messages for the SMS code fragment's helper: what 10 carries the
 * result string and what 11 carries the ApiException.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Message;
import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

class SmsCodeCallback implements ApiCallback {

    final LGSmsCodeFragment fragment;

    SmsCodeCallback(LGSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiException exception){
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = exception;
        fragment.helper.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result){
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = result;
        fragment.helper.sendMessage(msg);
    }
}
