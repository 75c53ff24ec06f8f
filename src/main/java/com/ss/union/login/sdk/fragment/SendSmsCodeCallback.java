package com.ss.union.login.sdk.fragment;

import java.util.HashMap;
import java.util.Map;
import app.login.analytics.LoginAnalytics;
import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * Send-SMS outcome for LGSmsCodeFragment: h starts the resend countdown, g opens the slider check,
 * a reports and shows the error.
 */
class SendSmsCodeCallback extends com.bytedance.sdk.account.f.b.a.b_2 {

    final LGSmsCodeFragment fragment;

    SendSmsCodeCallback(LGSmsCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onSendSmsSuccess(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2> result) {
        // Starts the countdown from the current wall-clock time, passing s from the response
        // payload.
        fragment.resendTimer.start(System.currentTimeMillis(), result.h.s);
        AnalyticsReporter.report("Light_GAME", "send_message", "success", "sms_code_page",0, fragment.flowType);
    }

    @Override
    public void g(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2> result) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_result", "client_fail");
        params.put("launch_status", "mobile_phone");
        // launch_error is fixed at "3" here, whereas a reports the actual error code.
        params.put("launch_error", "3");
        LoginAnalytics.reportLaunchFailure(params);
        AnalyticsReporter.report("Light_GAME", "verification_code", "new_show_slider_verification_code",  0, fragment.flowType);

        int actionCode = fragment.getActionCode();

        // With no sliderVerifier set, nothing follows the two reports.
        if(fragment.sliderVerifier != null) {
            fragment.sliderVerifier.a(fragment.getActivity(), 2, new SliderVerificationCallback(this, actionCode, result));
        }
    }

    @Override
    public void h(com.bytedance.sdk.account.a.a.b_2 result) {
        onSendSmsSuccess((com.bytedance.sdk.account.a.a.d_2) result);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2> result, int error) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_result", "client_fail");
        params.put("launch_status", "mobile_phone");
        params.put("launch_error", error + "");
        LoginAnalytics.reportLaunchFailure(params);

        // The error is shown only when both result and its payload exist; otherwise only the
        // report is sent.
        if (result != null && (com.bytedance.sdk.account.f.a.e_2) result.h != null) {
            fragment.showError(((com.bytedance.sdk.account.f.a.e_2) result.h).a, ((com.bytedance.sdk.account.f.a.e_2) result.h).b);
        }
    }
}
