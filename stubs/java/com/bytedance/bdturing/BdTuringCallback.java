/*
 * Stand-in for the slider captcha callback: onFail(error) failed, onSuccess(code, ticket, mobile)
 * passed.
 */
package com.bytedance.bdturing;

public interface BdTuringCallback {
    void onFail(int error);

    void onSuccess(int code, String ticket, String mobile);
}
