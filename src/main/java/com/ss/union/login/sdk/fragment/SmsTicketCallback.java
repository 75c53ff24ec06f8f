/*
 * Handles the result of an SMS-code login request for the SMS code fragment. A success goes
 * straight on to the fragment's queryLoginOptions; an error closes the loading dialog, reports a
 * launch failure when the fragment has an action type, clears the code input, then shows and logs
 * the error.
 */
package com.ss.union.login.sdk.fragment;

import java.util.HashMap;
import java.util.Map;
import app.login.analytics.LoginAnalytics;

class SmsTicketCallback extends com.bytedance.sdk.account.SmsLoginResultCallback {

    final LGSmsCodeFragment fragment;

    SmsTicketCallback(LGSmsCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onTicketSuccess(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SmsLoginData> result) {
        fragment.queryLoginOptions();
    }

    @Override
    public void onSuccess(com.bytedance.sdk.account.BaseResponse result) {
        // Narrows the generic response to ApiResponse before forwarding it.
        onTicketSuccess((com.bytedance.sdk.account.ApiResponse) result);
    }

    @Override
    public void onError(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SmsLoginData> result, int error) {
        fragment.dismissLoadingDialog();
        // Without an action type no launch failure is reported, but the rest of the error handling
        // still runs.
        if (fragment.actionType != null) {
            Map<String, String> params = new HashMap<>();
            params.put("launch_result", "client_fail");
            params.put("launch_status", "mobile_phone");
            params.put("launch_error", error + "");
            LoginAnalytics.reportLaunchFailure(params);
        }

        if (fragment.codeInput != null) {
            // Clearing the input lets the user type a fresh code after the failed attempt.
            fragment.codeInput.clear();
        }

        fragment.showError(error, result.errorMsg);
        fragment.logAccount("sms login, get ticket fail, errorCode:" + error + ",msg:" + result.errorMsg);
    }
}
