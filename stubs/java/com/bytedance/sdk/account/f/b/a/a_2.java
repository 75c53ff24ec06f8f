/*
 * Stand-in for the account SDK's SMS-login callback (com.bytedance.sdk.account.f.b.a.a_2):
 * h = signed in, a = failed.
 */
package com.bytedance.sdk.account.f.b.a;

import com.bytedance.sdk.account.a.a.b_2;
import com.bytedance.sdk.account.a.a.d_2;

public abstract class a_2 {
    public abstract void h(b_2 response);

    public abstract void a(d_2<com.bytedance.sdk.account.f.a.d_2> response, int errorCode);
}
