/*
 * Stand-in for the one-key login's result callback (com.bytedance.sdk.account.m.c_2).
 */
package com.bytedance.sdk.account.m;

import android.content.Context;

public abstract class c_2 {
    protected final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    public abstract void a(com.bytedance.sdk.account.a.d.b_2 response);

    public abstract void a(com.bytedance.sdk.account.m.b.b_2 error);
}
