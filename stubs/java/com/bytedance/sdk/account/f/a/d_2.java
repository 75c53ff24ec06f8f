/*
 * Stand-in for the account SDK's SMS-login answer (com.bytedance.sdk.account.f.a.d_2): the number
 * signed in and the ticket the server issued.
 */
package com.bytedance.sdk.account.f.a;

public class d_2 extends b_2 {
    public String mobile;
    public String ticket;
}
