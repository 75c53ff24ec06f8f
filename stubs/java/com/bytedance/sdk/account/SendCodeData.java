/*
 * Stand-in for the account SDK's send-code answer: the error code and message, retryTime = seconds
 * before a new code may be asked, scene = the send-code scene.
 */
package com.bytedance.sdk.account;

public class SendCodeData extends ResponseData {
    public int errorCode;
    public String errorMsg;
    public int retryTime;
    public int scene;
}
