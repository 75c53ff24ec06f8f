/*
 * Stand-in for the account SDK's send-code answer (com.bytedance.sdk.account.f.a.e_2): a = error
 * code, b = message, s = seconds before a new code may be asked, k = the send-code scene.
 */
package com.bytedance.sdk.account.f.a;

public class e_2 extends b_2 {
    public int a;
    public String b;
    public int s;
    public int k;
}
