package com.ss.union.login.sdk.fragment;

import android.util.Log;

import com.ss.union.sdk.debug.LightGameLogger;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;

class SmsCodeSendCallback extends com.bytedance.sdk.account.f.b.a.b_2 {
    final LGLoginBySmsCodeFragment fragment;
    final String mobile;

    SmsCodeSendCallback(LGLoginBySmsCodeFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    public void onSendCodeSuccess(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2> response) {
        Log.e("LoginBySmsCodeFragment", "onSuccess: accountAPI.sendCode==");
        fragment.dismissLoadingDialog();

        AnalyticsReporter.sendPageEvent("Light_GAME", "send_message", "success", "phone_page",
                0, fragment.loginType);

        int retryTime = 30;
        if (response != null && response.h != null) {
            retryTime = ((com.bytedance.sdk.account.f.a.e_2) response.h).s;
        }
        FragmentBuilder.Builder builder = FragmentBuilder.of(LGSmsCodeFragment.class);
        builder.put("mobile", mobile);
        // This page takes only 11-digit mainland numbers.
        builder.put("area", "+86");
        builder.put("retry_time", retryTime);
        builder.put("current_time", System.currentTimeMillis());
        builder.put("index", 3);
        builder.put("action_type", fragment.actionType);
        fragment.pushFragment(builder.build());
        LightGameLogger.logSmsSendCodeSuccess();
    }

    @Override
    public void g(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2> response) {
        Log.e("LoginBySmsCodeFragment", "onNeedSecureCaptcha: accountAPI.sendCode needSecureCaptcha==" + response.c);
        fragment.dismissLoadingDialog();
        AnalyticsReporter.sendLoginEvent("Light_GAME", fragment.getActionTag(), "APP_CLOUD_MOBILE",
                "manual", 1105, 3, fragment.extractLogId(response));
        int requestType = fragment.getActionCode();
        if (fragment.sliderVerifier != null) {
            fragment.sliderVerifier.a(fragment.getActivity(), 2, new SliderVerifyCallback(this, requestType, response));
        }
    }

    @Override
    public void h(com.bytedance.sdk.account.a.a.b_2 response) {
        onSendCodeSuccess((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2>) response);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.f.a.e_2> response, int error) {
        Log.e("LoginBySmsCodeFragment", "onError: accountAPI.sendCode error =" + error + " msg =" + response.d);
        fragment.dismissLoadingDialog();

        AnalyticsReporter.sendLoginEvent("Light_GAME", fragment.getActionTag(), "APP_CLOUD_MOBILE",
                "manual", error, 3, fragment.extractLogId(response));

        if (response != null && response.h != null) {
            String message = ((com.bytedance.sdk.account.f.a.e_2) response.h).b;
            int code = ((com.bytedance.sdk.account.f.a.e_2) response.h).a;
            if (fragment.isCaptchaError(code)) {
                fragment.showFormatError(fragment.getErrorMessage(code, message));
                return;
            }
            fragment.showError(code, message);
        }
    }
}
