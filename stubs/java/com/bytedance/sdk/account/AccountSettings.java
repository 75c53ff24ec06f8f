/*
 * Stand-in for the account SDK's optional settings type; the app supplies none.
 */
package com.bytedance.sdk.account;

public interface AccountSettings {
}
