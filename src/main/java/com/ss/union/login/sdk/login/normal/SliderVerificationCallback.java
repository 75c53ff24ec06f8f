/*
 * Receives the outcome of a slider verification shown during an SMS code request. Both outcomes
 * are reported to analytics with the scene id and logged through the host's presenter. On success,
 * the scene from the original send-code response is passed back to the presenter so it can
 * continue.
 */
package com.ss.union.login.sdk.login.normal;

import lib.light.game.account.common.stat.AnalyticsReporter;

class SliderVerificationCallback implements com.bytedance.bdturing.BdTuringCallback {

    /**
     * Only its presenter is used, for logging and for continuing the request.
     */
    final SendCodeCallback host;
    final int sceneId;
    /**
     * Its data must be a SendCodeData, because onSuccess casts it to read the scene.
     */
    final com.bytedance.sdk.account.ApiResponse request;

    SliderVerificationCallback(SendCodeCallback host, int sceneId, com.bytedance.sdk.account.ApiResponse request) {
        this.host = host;
        this.sceneId = sceneId;
        this.request = request;
    }

    @Override
    public void onFail(int errorCode) {
        // The error code and scene id become the event's value fields; nothing further is sent to
        // the presenter.
        AnalyticsReporter.report(
                "Light_GAME",
                "slide_verification_code_result",
                "new_slide_verification_code_fail",
                errorCode,
                sceneId
        );
        host.presenter.logFunAccount("showSliderVerification() dialogOnError error:" + errorCode);

    }

    @Override
    public void onSuccess(int code, String extra, String mobile) {
        host.presenter.logFunAccount("showSliderVerification() dialogOnResult suc:" + code + ",mobile:" + mobile);
        AnalyticsReporter.report(
                "Light_GAME",
                "slide_verification_code_result",
                "new_slide_verification_code_success",
                0,
                sceneId
        );
        // onSendCodeError is given no error and the scene of the original request, after a success
        // event that always reports code 0.
        host.presenter.onSendCodeError(null, ((com.bytedance.sdk.account.SendCodeData) request.data).scene);
    }

}
