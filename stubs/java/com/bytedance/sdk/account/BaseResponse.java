/*
 * Stand-in for the account SDK's base response: success, the error code and the message.
 */
package com.bytedance.sdk.account;

public class BaseResponse {
    public boolean success;
    public int errorCode;
    public String errorMsg;
}
