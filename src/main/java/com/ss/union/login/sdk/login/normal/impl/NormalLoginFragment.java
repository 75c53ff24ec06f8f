/*
 * The main login screen. Visitor login tries auto-login with a token saved in storage, or else
 * asks for a guest login, and handleMsg sorts the replies by msg.what and payload type. Under 11,
 * a first 10012 on a UserInfoResult retries as guest and other results go to handleLoginFail. A
 * TokenLoginRequest with 10000, 10001, 10010 or 10012 clears the saved autoLogin flag and falls
 * back to guest login. Under 10, a UserInfoResult completes a guest login. Third-party
 * authorization goes through LoginDouyinCallback.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.login.sdk.login.normal.NormalBaseFragment;
import com.ss.union.login.sdk.model.AccountInfo;
import com.ss.union.sdk.debug.LightGameLogger;

import app.login.LoginManager;
import app.ui.DanjuanHelper;
import game.sdk.anti.RealNameManager;
import app.data.AppData;
import sdk.login.api.http.AccountApi;
import app.login.model.TokenLoginRequest;
import app.login.model.UserInfoResult;
import app.login.analytics.LoginAnalytics;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

public class NormalLoginFragment extends NormalBaseFragment {
    public static Fragment reportNextStepClick() {
        FragmentBuilder.Builder builder = FragmentBuilder.of(NormalLoginFragment.class);
        builder.put("action_type", "action_type_login");
        return builder.build();
    }

    /**
     * Saved account read by loginAsVisitor, kept so a rejected auto-login can turn off its
     * autoLogin flag; null when nothing was saved.
     */
    private AccountInfo loginConfig;
    /**
     * Never reset, so the guest retry on 10012 happens at most once per fragment instance; a
     * second 10012 goes to handleLoginFail.
     */
    private boolean guestRetried;

    @Override
    public void handleMsg(Message msg) {
        // Replies that arrive with no Activity are dropped, since every branch below needs one.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 11:
                dismissLoadingDialog();
                if (msg.obj instanceof UserInfoResult) {
                    // Base handling runs before the retry decision on the same message.
                    super.handleLoginResult(msg);
                    UserInfoResult result = (UserInfoResult) msg.obj;
                    // A first 10012 retries as a guest login instead of showing the error.
                    if (result.errorCode == 10012 && !guestRetried) {
                        guestRetried = true;
                        LightGameLogger.logLoginAppIdMismatch("NormalLoginFragment \u6e38\u5ba2\u767b\u5f55 " + msg.obj);
                        AccountApi.requestGuestLogin(getActivity().getApplicationContext(), helper);
                    } else {
                        handleLoginFail(result);
                    }
                } else if (msg.obj instanceof TokenLoginRequest) {
                    TokenLoginRequest result = (TokenLoginRequest) msg.obj;
                    // Example: a token rejected with 10001 saves autoLogin=false and requests a
                    // guest login, while 20000 only shows the error. Both paths then log
                    // login_fail and a visitor auto-login failure.
                    if (result.errorCode == 10000
                            || result.errorCode == 10001
                            || result.errorCode == 10010
                            || result.errorCode == 10012) {
                        if (loginConfig != null) {
                            loginConfig.autoLogin = false;
                            // Saving the cleared flag makes the next loginAsVisitor skip the token
                            // and go straight to a guest login.
                            AppData.getInstance().saveUserToSd(getActivity(), loginConfig);
                        }

                        if (result.errorCode == 10012) {
                            LightGameLogger.logLoginAppIdMismatch("NormalLoginFragment \u81ea\u52a8\u767b\u5f55 " + result.message);
                        }

                        // Auto login failed, fall back to a guest login
                        AccountApi.requestGuestLogin(getActivity().getApplicationContext(), helper);
                    } else {
                        showError(result.errorCode, result.message);
                    }
                    AnalyticsReporter.onFailEvent("Light_GAME", "login_fail", AbsMobileFragment.mapLoginType(result.loginType), "manual",
                            result.errorCode, 6L, result.sessionKey);
                    LightGameLogger.logVisitorAutoLoginFail(result.errorCode, result.message);

                } else {
                    // Any other payload under 11 is left to the base class.
                    super.handleMsg(msg);
                }
                break;
            case 10:
                // Only a UserInfoResult counts as a guest success here; it is reported as GUEST
                // before the user is passed on.
                if (msg.obj instanceof UserInfoResult) {
                    dismissLoadingDialog();
                    UserInfoResult user = (UserInfoResult) msg.obj;
                    AnalyticsReporter.onEventWithExtra("Light_GAME", "login_success", "GUEST", "manual");
                    onLoginResult(user.user, "login");
                    super.handleLoginResult(msg);
                } else {
                    super.handleMsg(msg);
                }
                break;
        }
    }

    @Override
    protected void reportLoginSuccess() {
        super.reportLoginSuccess();
        // Visitor login stays visible on this screen; in virtual mode only the third-party button
        // is hidden.
        visitorLoginView.setVisibility(View.VISIBLE);
        if (DanjuanHelper.isInVirtual()) {
            if (douyinLoginView != null) {
                douyinLoginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isTagInBackStack()) {
            Map<String, String> ext = new HashMap<>();
            ext.put("launch_show", "window_show_normal");
            LoginAnalytics.reportLaunch(ext);
        }
    }


    @Override
    protected void onPrimaryAction() {
        // Ends the login with a cancel message instead of trying any login.
        finishLogin("\u7528\u6237\u53d6\u6d88\u767b\u5f55");
    }

    @Override
    protected void loginAsVisitor() {
        AnalyticsReporter.onEvent("Light_GAME", "click_login", "GUEST");
        showLoadingDialog();
        // Only a saved record with autoLogin true is used, sending its token and login type with
        // the AppLog device id; a missing record or a false flag means a guest login.
        loginConfig = AppData.getInstance().readUserFromSd(getActivity());
        if (loginConfig != null && loginConfig.autoLogin) {
            LightGameLogger.logAutoLoginSelect();
            AnalyticsReporter.onEvent("Light_GAME", "new_auto_login", "GUEST");
            AccountApi.requestAutoLogin(getActivity().getApplicationContext(), helper, loginConfig.user.token, loginConfig.user.loginType, com.bytedance.applog.AppLog.getDid());
        } else {
            LightGameLogger.logVisitorLoginSelect();
            AccountApi.requestGuestLogin(getActivity().getApplicationContext(), helper);
        }
    }

    @Override
    protected void loginWithDouyin() {
        AnalyticsReporter.onEvent("Light_GAME", "click_login", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouyin(getActivity(), new LoginDouyinCallback(this));
    }

    @Override
    protected String getTitleText() {
        return getResString("lg_login_area_login_game");
    }


    /**
     * Each failure is logged as login_fail with type GUEST. For 50000 the error result is sent and
     * RealNameManager is told the Activity is in the foreground; any other code is just shown.
     */
    private void handleLoginFail(UserInfoResult result) {
        int errorCode = result.errorCode;
        AnalyticsReporter.onFailEvent("Light_GAME", "login_fail", "GUEST", "manual", errorCode, 6L, result.sessionKey);
        if (errorCode == 50000) {
            sendErrorResult(errorCode, result.message, "login");
            RealNameManager.getInstance().onActivityForeground(getActivity());
        } else {
            showError(result.errorCode, result.message);
        }
    }


}
