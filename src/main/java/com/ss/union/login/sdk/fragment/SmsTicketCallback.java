package com.ss.union.login.sdk.fragment;

import java.util.HashMap;
import java.util.Map;
import app.login.analytics.LoginAnalytics;

/**
 * On success it queries login options. On failure it dismisses loading, reports, clears the input
 * and shows the error.
 */
class SmsTicketCallback extends com.bytedance.sdk.account.f.b.a.a_2 {

    final LGSmsCodeFragment fragment;

    SmsTicketCallback(LGSmsCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onTicketSuccess(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.d_2> result) {
        fragment.queryLoginOptions();
    }

    @Override
    public void h(com.bytedance.sdk.account.a.a.b_2 result) {
        // Narrows the argument with an unchecked cast and forwards it to onTicketSuccess.
        onTicketSuccess((com.bytedance.sdk.account.a.a.d_2) result);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.d_2> result, int error) {
        fragment.dismissLoadingDialog();
        // The launch failure is reported only when actionType is set. The code input is cleared
        // before the error is shown.
        if (fragment.actionType != null) {
            Map<String, String> params = new HashMap<>();
            params.put("launch_result", "client_fail");
            params.put("launch_status", "mobile_phone");
            params.put("launch_error", error + "");
            LoginAnalytics.reportLaunchFailure(params);
        }

        if (fragment.codeInput != null) {
            fragment.codeInput.clear();
        }

        fragment.showError(error, result.d);
        fragment.logAccount("sms login, get ticket fail, errorCode:" + error + ",msg:" + result.d);
    }
}
