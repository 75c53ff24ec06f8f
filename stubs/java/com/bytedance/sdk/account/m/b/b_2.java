/*
 * Stand-in for the one-key login's error (com.bytedance.sdk.account.m.b.b_2): b = code, c = message.
 */
package com.bytedance.sdk.account.m.b;

public class b_2 {
    public String b;
    public String c;
}
