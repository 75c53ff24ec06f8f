/*
 * Stand-in for the account SDK's SMS-login answer: the number signed in and the ticket the server
 * issued.
 */
package com.bytedance.sdk.account;

public class SmsLoginData extends ResponseData {
    public String mobile;
    public String ticket;
}
