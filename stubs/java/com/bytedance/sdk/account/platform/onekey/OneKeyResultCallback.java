/*
 * Stand-in for the one-key login's result callback.
 */
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;

public abstract class OneKeyResultCallback {
    protected final Context context;

    public OneKeyResultCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(OneKeyLoginResponse response);

    public abstract void onError(OneKeyError error);
}
