/*
 * Forwards API results to the SMS code fragment's helper as messages, using what 10 with the
 * result string on success and what 11 with the ApiException on error.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Message;
import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

class SmsCodeEventSender implements ApiCallback {

    final LGSmsCodeFragment fragment;

    SmsCodeEventSender(LGSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiException exception){
        // The exception object itself travels in obj, so the handler can read its details.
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
