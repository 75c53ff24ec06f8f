/*
 * Receives the result of the slider check shown by SmsCodeSendCallback when sending an SMS code
 * needs extra verification. Both outcomes send a result event carrying the request type captured
 * when the dialog was opened. On success, the fragment's onEvent is called with the scene from the
 * original send-code response, so that response must hold SendCodeData.
 */
package com.ss.union.login.sdk.fragment;

import lib.light.game.account.common.stat.AnalyticsReporter;

class SliderVerifyCallback implements com.bytedance.bdturing.BdTuringCallback {
    final int requestType;
    final com.bytedance.sdk.account.ApiResponse response;
    final SmsCodeSendCallback owner;

    SliderVerifyCallback(SmsCodeSendCallback owner, int requestType, com.bytedance.sdk.account.ApiResponse response) {
        this.owner = owner;
        this.requestType = requestType;
        this.response = response;
    }

    @Override
    public void onFail(int errorCode) {
        AnalyticsReporter.sendEvent("Light_GAME", "slide_verification_code_result", "slide_verification_code_fail",
                errorCode, requestType);
        owner.fragment.logAccount("showSliderVerification() dialogOnError error:" + errorCode);
    }

    @Override
    public void onSuccess(int code, String message, String mobile) {
        owner.fragment.logAccount("showSliderVerification() dialogOnResult suc:" + code + ",mobile:" + mobile);
        AnalyticsReporter.sendEvent("Light_GAME", "slide_verification_code_result", "slide_verification_code_success",
                0, requestType);
        // The response is the one that asked for the slider, stored by the constructor.
        owner.fragment.onEvent(null, ((com.bytedance.sdk.account.SendCodeData) response.data).scene);
    }
}
