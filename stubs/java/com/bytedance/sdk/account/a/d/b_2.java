/*
 * Stand-in for the one-key login SDK's login answer (com.bytedance.sdk.account.a.d.b_2): the
 * number that was authorised.
 */
package com.bytedance.sdk.account.a.d;

public class b_2 extends com.bytedance.sdk.account.a.a.b_2 {
    public String mobile;
}
