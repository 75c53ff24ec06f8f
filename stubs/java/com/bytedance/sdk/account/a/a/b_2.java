/*
 * Stand-in for the account SDK's base response (com.bytedance.sdk.account.a.a.b_2): a = success,
 * c = error code, d = message.
 */
package com.bytedance.sdk.account.a.a;

public class b_2 {
    public boolean a;
    public int c;
    public String d;
}
