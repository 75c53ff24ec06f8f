/*
 * Receives the slider verification result raised while sending an SMS code. Both outcomes report a
 * slide_verification_code_result event tagged with the action code captured when the challenge
 * opened and write an account log line; on success the fragment is asked to send the code again.
 */
package com.ss.union.login.sdk.fragment;

import lib.light.game.account.common.stat.AnalyticsReporter;

class SliderVerificationCallback implements com.bytedance.bdturing.BdTuringCallback {

    final SendSmsCodeCallback sendSmsCodeCallback;
    final int actionCode;
    /**
     * The send-SMS response that raised the challenge; on success its data is cast to SendCodeData
     * to read the scene.
     */
    final com.bytedance.sdk.account.ApiResponse result;

    SliderVerificationCallback(SendSmsCodeCallback sendSmsCodeCallback, int actionCode, com.bytedance.sdk.account.ApiResponse result) {
        this.sendSmsCodeCallback = sendSmsCodeCallback;
        this.actionCode = actionCode;
        this.result = result;
    }

    @Override
    public void onFail(int error) {
        // The verifier's error code is reported where the success path reports 0.
        AnalyticsReporter.report("Light_GAME", "slide_verification_code_result", "new_slide_verification_code_fail", error, this.actionCode);
        this.sendSmsCodeCallback.fragment.logAccount("showSliderVerification() dialogOnError error:" + error);
    }

    @Override
    public void onSuccess(int errorCode, String ticket, String mobile) {
        this.sendSmsCodeCallback.fragment.logAccount("showSliderVerification() dialogOnResult suc:" + errorCode + ",mobile:" + mobile);
        AnalyticsReporter.report("Light_GAME", "slide_verification_code_result", "new_slide_verification_code_success", 0, this.actionCode);
        // Sends the code again with the scene from the original send-SMS result, not with the ticket this
        // method receives.
        this.sendSmsCodeCallback.fragment.onEvent(null, ((com.bytedance.sdk.account.SendCodeData) this.result.data).scene);
    }
}
