/*
 * Sends SMS login codes and prepares the slider captcha that may guard the send. Construction gets
 * a PassportApi and a BdTuring instance once. sendCode then shows progress, hides the keyboard and
 * asks the API for a code, passing the number to a SendCodeCallback. That callback reads this
 * presenter's view, context, actionType, loginSource and sliderVerification fields directly, so
 * they must stay set for as long as a request can still answer. The actionType passed in picks the
 * scene number reported with a slider challenge.
 */
package com.ss.union.login.sdk.login.normal;

import android.content.Context;
import android.util.Log;

import com.bytedance.bdturing.BdTuringConfig;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.views.KeyboardUtils;

import app.login.analytics.LoginAnalytics;

import java.util.HashMap;
import java.util.Map;

public class NormalLoginPresenter implements PresenterContract {

    /**
     * Cast to Activity when the slider dialog is shown, so callers must pass an Activity, not an
     * application context.
     */
    Context context;
    com.bytedance.sdk.account.PassportApi accountApi;

    NormalLoginView view;
    /**
     * Stays null if slider setup threw; SendCodeCallback then skips the captcha dialog.
     */
    com.bytedance.bdturing.BdTuring sliderVerification;
    /**
     * Passed as the last argument of the page event logged on a successful send; nothing shown
     * here changes it from 1.
     */
    int loginSource = 1;
    protected String actionType;

    public NormalLoginPresenter(Context context, NormalLoginView view, String actionType) {
        this.context = context;
        this.view = view;
        this.actionType = actionType;
        initAccount();
    }

    /**
     * Fills the BdTuring config from AppLog's app, device and install ids, the SDK app key and
     * channel, and the current locale's language, with the region fixed to China. Any exception is
     * only logged, so the presenter stays usable for plain code sending with sliderVerification
     * left null.
     */
    private void initSliderVerification() {
        try {
            LogUtil.debug("NormalLoginPresenter", "initSliderVerificationCodeSDK: getAppID ---" + com.bytedance.applog.AppLog.getAppId());
            BdTuringConfig.Builder builder = new BdTuringConfig.Builder();
            builder.setAppId(com.bytedance.applog.AppLog.getAppId());
            builder.setAppName(LightGameSdk.getTtAppId().getAppKey());
            builder.setAppVersion("1.6.7.2");
            builder.setLanguage(context.getResources().getConfiguration().locale.getLanguage());
            builder.setChannel(LightGameSdk.getTtAppId().getChannel());
            builder.setRegion(BdTuringConfig.Region.REGION_CHINA);
            builder.setDeviceId(com.bytedance.applog.AppLog.getDid());
            builder.setInstallId(com.bytedance.applog.AppLog.getIid());
            BdTuringConfig config = builder.build(context.getApplicationContext());
            config.setChallengeCode(1105);
            sliderVerification = com.bytedance.bdturing.BdTuring.getInstance().init(config);
        } catch (Exception e) {
            Log.e("BdTuringConfig", Log.getStackTraceString(e));
        }
    }

    public void initAccount() {
        accountApi = com.bytedance.sdk.account.AccountSdk.getPassportApi(context.getApplicationContext());
        // Runs after the account API is fetched and before the constructor returns, so both fields
        // are set before the first sendCode.
        initSliderVerification();
    }

    public void logFunAccount(String newOpenId) {
        LightGameLogger.logInfo("LightGameLog", "fun_account \u5e10\u53f7", newOpenId);
    }

    // Maps the action type to the scene id reported with the slider captcha
    int getVerificationScene() {
        // The default of 1 also covers a null or empty action type and any value not listed; for
        // example "action_type_bind" yields 3.
        int scene = 1;
        if (!StringUtils.isEmpty(actionType)) {
            switch (actionType) {
                case "action_type_switch":
                    scene = 2;
                    break;
                case "action_type_login":
                    scene = 1;
                    break;
                case "action_type_bind":
                    scene = 3;
                    break;
            }
        }
        return scene;
    }

    @Override
    public void sendCode(String mobile) {
        if (LogUtil.isDebug()) {
            Log.e("NormalLoginPresenter", "sendCode: mobile--->" + mobile);
        }
        view.showProgress();
        if (accountApi != null) {
            KeyboardUtils.hideKeyboard(context);
            accountApi.sendCode(mobile, null, 24, new SendCodeCallback(this, mobile));
        }
    }

    /**
     * Reports a resend click to analytics, then hands the number and error code to the view.
     */
    protected void onSendCodeError(String mobile, int errorCode) {
        Map<String, String> map = new HashMap<>();
        map.put("launch_click", "resend_sms_verification_code");
        LoginAnalytics.reportLaunchSuccess(map);
        view.onEvent(mobile, errorCode);
    }
}
