/*
 * Handles the outcome of a send-SMS-code request for the SMS code fragment and records analytics
 * on each path. Both failure paths report a client_fail launch failure with launch_status
 * mobile_phone. A slider challenge opens only when the fragment has a slider verifier; the
 * SliderVerificationCallback built for it keeps this object, the action code and the original
 * response, so a passed challenge can send again with the same scene. onSuccess narrows the
 * generic BaseResponse and forwards it to onSendSmsSuccess.
 */
package com.ss.union.login.sdk.fragment;

import java.util.HashMap;
import java.util.Map;
import app.login.analytics.LoginAnalytics;
import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * Send-SMS outcome for LGSmsCodeFragment: onSuccess starts the resend countdown, onSliderRequired opens the slider
 * check, onError reports and shows the error.
 */
class SendSmsCodeCallback extends com.bytedance.sdk.account.SendCodeResultCallback {

    /**
     * The fragment whose timer, flow type, verifier and error display these outcomes act on; the
     * slider callback reaches the fragment through this field.
     */
    final LGSmsCodeFragment fragment;

    SendSmsCodeCallback(LGSmsCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onSendSmsSuccess(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> result) {
        // Starts the countdown from the current wall-clock time, passing retryTime from the response
        // payload.
        fragment.resendTimer.start(System.currentTimeMillis(), result.data.retryTime);
        // Success is reported with scene sms_code_page and the fragment's current flow type.
        AnalyticsReporter.report("Light_GAME", "send_message", "success", "sms_code_page",0, fragment.flowType);
    }

    @Override
    public void onSliderRequired(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> result) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_result", "client_fail");
        params.put("launch_status", "mobile_phone");
        // launch_error is fixed at "3" here, whereas onError reports the actual error code.
        params.put("launch_error", "3");
        LoginAnalytics.reportLaunchFailure(params);
        AnalyticsReporter.report("Light_GAME", "verification_code", "new_show_slider_verification_code",  0, fragment.flowType);

        // The action code is read now and stored in the slider callback, so the slider result
        // events carry the value current when the challenge opened.
        int actionCode = fragment.getActionCode();

        // Without a verifier the challenge is skipped: only the analytics above are sent and no
        // error is shown.
        if(fragment.sliderVerifier != null) {
            fragment.sliderVerifier.showVerifyDialog(fragment.getActivity(), 2, new SliderVerificationCallback(this, actionCode, result));
        }
    }

    @Override
    public void onSuccess(com.bytedance.sdk.account.BaseResponse result) {
        onSendSmsSuccess((com.bytedance.sdk.account.ApiResponse) result);
    }

    @Override
    public void onError(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> result, int error) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_result", "client_fail");
        params.put("launch_status", "mobile_phone");
        // The int error code is turned into a string for the params map, e.g. an error of 5
        // becomes "5".
        params.put("launch_error", error + "");
        LoginAnalytics.reportLaunchFailure(params);

        // The error is shown only when the response and its data exist; the displayed code and
        // message come from the response data, not from the error argument.
        if (result != null && result.data != null) {
            fragment.showError(result.data.errorCode, result.data.errorMsg);
        }
    }
}
