/*
 * Stand-in for the account SDK's SMS-login callback: onSuccess = signed in, onError = failed.
 */
package com.bytedance.sdk.account;

public abstract class SmsLoginResultCallback {
    public abstract void onSuccess(BaseResponse response);

    public abstract void onError(ApiResponse<SmsLoginData> response, int errorCode);
}
