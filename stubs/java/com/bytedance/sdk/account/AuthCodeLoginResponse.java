/*
 * Stand-in for the account SDK's answer to an open-platform auth-code login.
 */
package com.bytedance.sdk.account;

public class AuthCodeLoginResponse extends BaseResponse {
}
