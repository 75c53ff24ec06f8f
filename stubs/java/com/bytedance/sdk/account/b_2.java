/*
 * Stand-in for the account SDK's optional settings type (com.bytedance.sdk.account.b_2); the app
 * supplies none.
 */
package com.bytedance.sdk.account;

public interface b_2 {
}
