/*
 * Stand-in for the account SDK's entry point (com.bytedance.sdk.account.d.d_2): hands out the
 * account API and the carrier settings API.
 */
package com.bytedance.sdk.account.d;

import android.content.Context;

import com.bytedance.sdk.account.a.f_2;

public class d_2 {
    private static final f_2 api = new f_2();
    private static final com.bytedance.sdk.account.m.a.a_2 carrierApi = new com.bytedance.sdk.account.m.a.a_2();

    /** Account API (codes, SMS login). */
    public static f_2 b(Context context) {
        return api;
    }

    /** Account API (auth-code login). */
    public static f_2 d(Context context) {
        return api;
    }

    /** Carrier settings of the one-key login. */
    public static com.bytedance.sdk.account.m.a.a_2 c(Context context) {
        return carrierApi;
    }
}
