/*
 * Stand-in for the account SDK's send-code callback (com.bytedance.sdk.account.f.b.a.b_2):
 * h = code sent, g = a slider check is needed first, a = failed.
 */
package com.bytedance.sdk.account.f.b.a;

import com.bytedance.sdk.account.a.a.d_2;
import com.bytedance.sdk.account.f.a.e_2;

public abstract class b_2 {
    public abstract void h(com.bytedance.sdk.account.a.a.b_2 response);

    public abstract void g(d_2<e_2> response);

    public abstract void a(d_2<e_2> response, int errorCode);
}
