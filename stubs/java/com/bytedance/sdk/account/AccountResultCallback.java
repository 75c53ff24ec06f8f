/*
 * Stand-in for the account SDK's result callback.
 */
package com.bytedance.sdk.account;

public abstract class AccountResultCallback<T> {
    public abstract void onResult(T response);
}
