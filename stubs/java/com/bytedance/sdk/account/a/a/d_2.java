/*
 * Stand-in for the account SDK's response carrying the server answer (com.bytedance.sdk.account.a.a.d_2):
 * h = the parsed answer.
 */
package com.bytedance.sdk.account.a.a;

public class d_2<T extends com.bytedance.sdk.account.f.a.b_2> extends b_2 {
    public T h;
}
