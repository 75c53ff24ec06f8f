/*
 * Stand-in for the account SDK's send-code callback: onSuccess = code sent, onSliderRequired = a
 * slider check is needed first, onError = failed.
 */
package com.bytedance.sdk.account;

public abstract class SendCodeResultCallback {
    public abstract void onSuccess(BaseResponse response);

    public abstract void onSliderRequired(ApiResponse<SendCodeData> response);

    public abstract void onError(ApiResponse<SendCodeData> response, int errorCode);
}
