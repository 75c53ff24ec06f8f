/*
 * Stand-in for the account SDK's answer to an open-platform auth-code login
 * (com.bytedance.sdk.account.a.a.e_2).
 */
package com.bytedance.sdk.account.a.a;

public class e_2 extends b_2 {
}
