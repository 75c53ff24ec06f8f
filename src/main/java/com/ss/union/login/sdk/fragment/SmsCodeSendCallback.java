/*
 * Handles the result of an SMS code request made from LGLoginBySmsCodeFragment for one mobile
 * number. Each callback first dismisses the fragment's loading dialog and reports the outcome.
 * Success opens LGSmsCodeFragment with the number and a countdown, a slider requirement shows the
 * slider dialog with SliderVerifyCallback, and an error shows either a format message or a general
 * error.
 */
package com.ss.union.login.sdk.fragment;

import android.util.Log;

import com.ss.union.sdk.debug.LightGameLogger;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;

class SmsCodeSendCallback extends com.bytedance.sdk.account.SendCodeResultCallback {
    final LGLoginBySmsCodeFragment fragment;
    final String mobile;

    SmsCodeSendCallback(LGLoginBySmsCodeFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    public void onSendCodeSuccess(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> response) {
        Log.e("LoginBySmsCodeFragment", "onSuccess: accountAPI.sendCode==");
        fragment.dismissLoadingDialog();

        AnalyticsReporter.sendPageEvent("Light_GAME", "send_message", "success", "phone_page",
                0, fragment.loginType);

        // The countdown defaults to 30 and is replaced by the server's retryTime when the response
        // carries data.
        int retryTime = 30;
        if (response != null && response.data != null) {
            retryTime = response.data.retryTime;
        }
        FragmentBuilder.Builder builder = FragmentBuilder.of(LGSmsCodeFragment.class);
        builder.put("mobile", mobile);
        // This page takes only 11-digit mainland numbers.
        builder.put("area", "+86");
        builder.put("retry_time", retryTime);
        // The send time lets the next page measure how much of retry_time has already passed.
        builder.put("current_time", System.currentTimeMillis());
        builder.put("index", 3);
        builder.put("action_type", fragment.actionType);
        fragment.pushFragment(builder.build());
        LightGameLogger.logSmsSendCodeSuccess();
    }

    @Override
    public void onSliderRequired(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> response) {
        Log.e("LoginBySmsCodeFragment", "onNeedSecureCaptcha: accountAPI.sendCode needSecureCaptcha==" + response.errorCode);
        fragment.dismissLoadingDialog();
        AnalyticsReporter.sendLoginEvent("Light_GAME", fragment.getActionTag(), "APP_CLOUD_MOBILE",
                "manual", 1105, 3, fragment.extractLogId(response));
        int requestType = fragment.getActionCode();
        if (fragment.sliderVerifier != null) {
            // No dialog appears if the fragment has no sliderVerifier, so the user then gets no
            // further prompt.
            fragment.sliderVerifier.showVerifyDialog(fragment.getActivity(), 2, new SliderVerifyCallback(this, requestType, response));
        }
    }

    @Override
    public void onSuccess(com.bytedance.sdk.account.BaseResponse response) {
        // The generic success callback is routed to the typed handler by casting, so it expects an
        // ApiResponse carrying SendCodeData.
        onSendCodeSuccess((com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData>) response);
    }

    @Override
    public void onError(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> response, int error) {
        Log.e("LoginBySmsCodeFragment", "onError: accountAPI.sendCode error =" + error + " msg =" + response.errorMsg);
        fragment.dismissLoadingDialog();

        AnalyticsReporter.sendLoginEvent("Light_GAME", fragment.getActionTag(), "APP_CLOUD_MOBILE",
                "manual", error, 3, fragment.extractLogId(response));

        // Nothing is shown when the response has no data, although the error is still logged and
        // reported.
        if (response != null && response.data != null) {
            String message = response.data.errorMsg;
            int code = response.data.errorCode;
            // Codes the fragment classes as captcha errors get a formatted message; every other
            // code goes to showError.
            if (fragment.isCaptchaError(code)) {
                fragment.showFormatError(fragment.getErrorMessage(code, message));
                return;
            }
            fragment.showError(code, message);
        }
    }
}
