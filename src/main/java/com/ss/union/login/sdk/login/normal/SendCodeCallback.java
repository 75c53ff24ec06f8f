/*
 * Turns the result of NormalLoginPresenter.sendCode into screen changes and analytics. A success
 * hides progress and opens LGSmsCodeFragment with the split number, a retry interval and the send
 * time. A slider request reports a failure and shows the presenter's BdTuring dialog with a
 * SliderVerificationCallback. An error reports the code and shows the payload's message. Every
 * path works on state held by the presenter.
 */
package com.ss.union.login.sdk.login.normal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.sdk.debug.LightGameLogger;

import app.login.analytics.LoginAnalytics;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

class SendCodeCallback extends com.bytedance.sdk.account.SendCodeResultCallback {
    final NormalLoginPresenter presenter;
    /**
     * Kept in the "area-number" form given to sendCode and split only on success.
     */
    final String mobile;

    SendCodeCallback(NormalLoginPresenter presenter, String mobile) {
        this.presenter = presenter;
        this.mobile = mobile;
    }

    /**
     * Reached through onSuccess, which casts the base response to this type.
     */
    public void onSendCodeSuccess(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> data) {
        Log.e("NormalLoginPresenter", "onSuccess: accountAPI.sendCode==");
        presenter.view.hideProgress();
        AnalyticsReporter.onPageEvent("Light_GAME", "phone_send_message", "success", "phone_page", 0, presenter.loginSource);
        // Falls back to 30 seconds when the response carries no retry interval
        com.bytedance.sdk.account.SendCodeData response;
        int retryTime;
        // A null response or a null payload both give 30; a payload retryTime of 0 is passed on
        // unchanged as 0.
        if (data != null && (response = data.data) != null) {
            retryTime = response.retryTime;
        } else {
            retryTime = 30;
        }

        FragmentBuilder.Builder builder = FragmentBuilder.of(LGSmsCodeFragment.class);
        // For "86-12345", index 1 gives mobile "12345" and index 0 gives area "86"; a value
        // without '-' throws ArrayIndexOutOfBoundsException here.
        builder.put("mobile", mobile.split("-")[1]);
        builder.put("area", mobile.split("-")[0]);
        builder.put("retry_time", retryTime);
        // Stored beside retry_time so the next screen gets both the interval and the moment it
        // started.
        builder.put("current_time", System.currentTimeMillis());
        builder.put("index", 3);
        builder.put("action_type", presenter.actionType);
        Fragment fragment = builder.build();
        presenter.view.showFragment(fragment);

        LightGameLogger.logSmsSendCodeSuccess();
    }


    @Override
    public void onSliderRequired(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> data) {
        Log.e("NormalLoginPresenter", "onNeedSecureCaptcha: accountAPI.sendCode needSecureCaptcha==" + data.errorCode);
        presenter.view.hideProgress();
        Map<String, String> map = new HashMap<>();
        map.put("launch_result", "client_fail");
        map.put("launch_status", "mobile_phone");
        map.put("launch_error", "3");
        LoginAnalytics.reportLaunchFailure(map);

        int scene = presenter.getVerificationScene();
        AnalyticsReporter.onEventWithValue("Light_GAME", "verification_code", "new_show_slider_verification_code", 0, scene);

        if (presenter.sliderVerification != null) {
            presenter.sliderVerification.showVerifyDialog((Activity) presenter.context, 2, new SliderVerificationCallback(this, scene, data));
        }
    }

    @Override
    public void onSuccess(com.bytedance.sdk.account.BaseResponse data) {
        onSendCodeSuccess((com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData>) data);
    }


    @Override
    public void onError(com.bytedance.sdk.account.ApiResponse<com.bytedance.sdk.account.SendCodeData> data, int errorCode) {
        Log.e("NormalLoginPresenter", "onError: accountAPI.sendCode error =" + errorCode + " msg =" + (data != null ? data.errorMsg : null));
        presenter.view.hideProgress();
        Map<String, String> map = new HashMap<>();
        map.put("launch_result", "client_fail");
        map.put("launch_status", "mobile_phone");
        map.put("launch_error", "" + errorCode);
        LoginAnalytics.reportLaunchFailure(map);
        if (data != null) {
            com.bytedance.sdk.account.SendCodeData response = data.data;
            if (response != null) {
                String msg = response.errorMsg;
                int code = response.errorCode;
                if (TextUtils.isEmpty(msg)) {
                    msg = ResourceManager.getInstance().getString("lg_net_work_error");
                }
                presenter.view.showErrorMessage(code, msg);
            }
        }
    }
}
