/*
 * Stand-in for the one-key login's error: the code and the message.
 */
package com.bytedance.sdk.account.platform.onekey;

public class OneKeyError {
    public String code;
    public String message;
}
