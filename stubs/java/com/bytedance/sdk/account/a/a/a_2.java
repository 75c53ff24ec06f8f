/*
 * Stand-in for the account SDK's result callback (com.bytedance.sdk.account.a.a.a_2).
 */
package com.bytedance.sdk.account.a.a;

public abstract class a_2<T> {
    public abstract void a(T response);
}
