/*
 * Passes a payment result from the H5 pay callback to the pay fragment's handler as message 1,
 * with the result as its object, so that the result is handled on that handler's thread.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Message;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.H5PayResult;
import com.ss.union.gamecommon.util.CallbackHandler;

class H5PayResultForwarder implements H5PayCallback {
  final LGPayFragment.PayCallbackOwner owner;

  H5PayResultForwarder(LGPayFragment.PayCallbackOwner owner) {
    this.owner = owner;
  }

  @Override
  public void onPayResult(H5PayResult result) {
    CallbackHandler handler = this.owner.fragment.handler;
    // With no handler, the result is dropped.
    if (handler == null) {
      return;
    }

    Message msg = Message.obtain(handler, 1, result);
    msg.sendToTarget();
  }
}
