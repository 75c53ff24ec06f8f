/*
 * Entry login screen. onCreateView finds the views by resource name and binds six listener
 * objects, each built with this fragment. handleClickType maps a click-type string to an analytics
 * event and the matching login or link action. Guest requests reply on helper, and handleMsg turns
 * code 10 into success and code 11 into error handling. Codes -1000 and -1001 run the delayed
 * device-id check. onCreate sets noDeviceId and actionType, which the click path reads. activity
 * is set only in onActivityCreated, and the guest and auth paths need it.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.AppData;
import app.login.LoginManager;
import app.login.model.TokenLoginRequest;
import app.login.model.UserInfoResult;
import game.sdk.anti.RealNameManager;
import com.ss.union.gamecommon.util.AgreementUtils;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.model.AccountInfo;
import com.ss.union.sdk.debug.LightGameLogger;
import sdk.login.api.ApiUrls;
import sdk.login.api.http.AccountApi;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;

/**
 * Entry login screen offering Toutiao, Douyin, SMS and guest login. Every click goes through
 * dispatchClick, so no click is handled before AppLog.getDid() returns a non-empty string.
 */
public class LoginSelectFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {

    /**
     * Set in onCreate. True when AppLog.getDid() already returned a non-empty string there, which
     * means clicks are handled at once. False means clicks go through the delayed check.
     */
    boolean noDeviceId;
    /**
     * Kept as a field so that handler code 11 can clear autoLogin on the same record that was
     * read here.
     */
    private AccountInfo cachedLoginInfo;
    /**
     * Assigned in onActivityCreated. autoLoginGuest, toutiaoAuth and douyinAuth dereference it, so
     * none of them may run before that callback.
     */
    private Activity activity;

    private TextView toutiaoLoginView;
    private TextView douyinLoginView;
    private TextView smsLoginView;
    private TextView visitorLoginView;
    private TextView userAgreementView;
    private TextView userServiceView;
    /**
     * Written only by dispatchClick and read by the -1001 branch. Nothing resets it, so a replay
     * always uses the last click type stored.
     */
    private String pendingClickType;

    /**
     * Reuses the cached guest session when the stored record has autoLogin set. Otherwise it
     * requests a new guest account. Both requests are given helper to reply on.
     */
    private void autoLoginGuest() {
        // handleMsg dismisses this dialog for code 11, and for code 10 when it carries a
        // UserInfoResult.
        showLoadingDialog();
        // The stored record is read with activity. It is kept in cachedLoginInfo so that a later
        // rejection can update this same record.
        cachedLoginInfo = AppData.getInstance().readUserFromSd(activity);
        // A null record, or one without autoLogin, falls back to a fresh guest login.
        if (cachedLoginInfo != null && cachedLoginInfo.autoLogin) {
            LightGameLogger.logAutoLoginSelect();
            AnalyticsReporter.report("Light_GAME", "new_auto_login", "GUEST");
            // Sends the stored token and loginType with the current device id. The autoLogin
            // branch therefore needs cachedLoginInfo.user to be non-null.
            AccountApi.requestAutoLogin(activity.getApplicationContext(), helper, cachedLoginInfo.user.token, cachedLoginInfo.user.loginType, com.bytedance.applog.AppLog.getDid());
        } else {
            LightGameLogger.logVisitorLoginSelect();
            AccountApi.requestGuestLogin(activity.getApplicationContext(), helper);
        }
    }

    private void startSmsLogin() {
        // The SMS fragment gets index 1 and the current actionType. The switch screen opens the
        // same fragment with index 5.
        FragmentBuilder.Builder builder = FragmentBuilder.of(LGLoginBySmsCodeFragment.class);
        builder.put("index", 1);
        builder.put("action_type", actionType);
        pushFragment(builder.build());
    }

    /**
     * While AppLog.getDid() was empty at creation, the click is parked in pendingClickType and
     * retried after a 2 s wait (message -1000, then -1001). A second click before the retry
     * replaces the first.
     */
    final void dispatchClick(String clickType) {
        if (!noDeviceId) {
            pendingClickType = clickType;
            helper.sendEmptyMessage(-1000);
        } else {
            handleClickType(clickType);
        }
    }

    private void handleClickType(String click_type) {
        logAccount("clickEventDispatch() click_type:" + click_type);
        // A null or empty type stops after the log line. An unknown non-empty type matches no case
        // and does nothing.
        if (StringUtils.isEmpty(click_type)) {
            return;
        }
        switch (click_type) {
            case "APP_CLOUD_MOBILE":
                onSmsLoginClick();
                break;
            case "phone_privacy":
                onPrivacyClick();
                break;
            case "user_agree":
                onAgreementClick();
                break;
            case "GUEST":
                onGuestLoginClick();
                break;
            case "TOUTIAO_AUTH":
                onToutiaoLoginClick();
                break;
            case "DOUYIN_AUTH":
                onDouyinLoginClick();
                break;
        }
    }

    private void onPrivacyClick() {
        AnalyticsReporter.report("Light_GAME", "click_button", "phone_privacy", 0, 1L);
        // Opens the clause URL with a title found by resource name. The agreement link below uses
        // the same three-argument form.
        openBrowser(
                ApiUrls.getClauseUrl(),
                getString(ResourceManager.getInstance().getIdentifier("string", "tt_ss_user_service_term")), 1);
    }

    private void onAgreementClick() {
        AnalyticsReporter.report("Light_GAME", "click_button", "user_agreement", 0, 1L);
        openBrowser(
                ApiUrls.getDealUrl(),
                getString(ResourceManager.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 1);
    }

    private void onSmsLoginClick() {
        AnalyticsReporter.report("Light_GAME", "click_login", "APP_CLOUD_MOBILE");
        startSmsLogin();
    }

    private void onGuestLoginClick() {
        AnalyticsReporter.report("Light_GAME", "click_login", "GUEST");
        autoLoginGuest();
    }

    private void onDouyinLoginClick() {
        AnalyticsReporter.report("Light_GAME", "click_login", "DOUYIN_AUTH");
        douyinAuth();
    }

    private void onToutiaoLoginClick() {
        AnalyticsReporter.report("Light_GAME", "click_login", "TOUTIAO_AUTH");
        toutiaoAuth();
    }

    private void toutiaoAuth() {
        LoginManager.getInstance().loginWithToutiao(activity, new ToutiaoLoginCallback(this));
    }

    private void douyinAuth() {
        LoginManager.getInstance().loginWithDouyin(activity, new DouyinLoginCallback(this));
    }

    @Override
    public boolean isBackAllowed() {
        // Back is allowed only while AgreementUtils reports the agreement as not yet accepted.
        return !AgreementUtils.isAgreed();
    }

    private void handleLoginError(UserInfoResult userInfoResult) {
        int errCode = userInfoResult.errorCode;
        AnalyticsReporter.report("Light_GAME", "login_fail", "GUEST", "manual", errCode, 6L, userInfoResult.sessionKey);
        // Code 50000 goes to RealNameManager's foreground check instead of an error message. Every
        // other code is shown through showError.
        if (errCode == 50000) {
            RealNameManager.getInstance().onActivityForeground(getActivity());
        } else {
            showError(userInfoResult.errorCode, userInfoResult.message);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive after the fragment has lost its activity are dropped, because the
        // branches below need one.
        if (getActivity() == null) {
            return;
        }
        getActivity();
        switch (msg.what) {
            case 10:
                // Only a UserInfoResult payload counts as a guest login success. Any other payload
                // goes to the base handler unchanged.
                if (msg.obj instanceof UserInfoResult) {
                    dismissLoadingDialog();
                    UserInfoResult userInfoResult = (UserInfoResult) msg.obj;
                    AnalyticsReporter.report("Light_GAME", "login_success", "GUEST", "manual");
                    onLoginResult(userInfoResult.user, "login");
                } else {
                    super.handleMsg(msg);
                }
                break;
            case 11:
                dismissLoadingDialog();
                if (msg.obj instanceof UserInfoResult) {
                    handleLoginError((UserInfoResult) msg.obj);
                    break;
                } else if (msg.obj instanceof TokenLoginRequest){
                    TokenLoginRequest loginError = (TokenLoginRequest) msg.obj;
                    int code = loginError.errorCode;
                    // These codes make the cached guest session unusable. The autoLogin flag is
                    // cleared and saved, so autoLoginGuest will not retry that record. A fresh
                    // guest login is then requested.
                    if (code == 10000 ||
                            code == 10001 ||
                            code == 10010
                    ) {
                        //失效,清除本地登陆态
                        if (cachedLoginInfo != null) {
                            cachedLoginInfo.autoLogin = false;
                            AppData.getInstance().saveUserToSd(getActivity(), cachedLoginInfo);
                        }
                        //自动登陆失败,
                        AccountApi.requestGuestLogin(getActivity().getApplicationContext(), helper);
                    } else {
                        showError(code, loginError.message);
                    }
                    // Reported for every TokenLoginRequest failure, including the codes that start
                    // a fresh guest login.
                    AnalyticsReporter.report("Light_GAME", "login_fail", mapLoginType(loginError.loginType), "manual", loginError.errorCode, 6L, loginError.sessionKey);
                    LightGameLogger.logVisitorAutoLoginFail(loginError.errorCode, loginError.message);
                } else {
                    super.handleMsg(msg);
                }
                break;
            case -1000:
                showLoadingDialog();
                // Shows the spinner for a fixed 2000 ms before AppLog.getDid() is checked again.
                helper.sendMessageDelayed(Message.obtain(helper, -1001), 2000L);
                break;
            case -1001:
                // Removes any -1001 still queued, so rapid clicks give one replay. Example: clicks
                // at 0 s and 1 s queue retries for 2 s and 3 s. The 2 s retry removes the 3 s one
                // and replays the second click, which pendingClickType now holds.
                helper.removeMessages(-1001);
                dismissLoadingDialog();
                // The device id is read again here. If it is still empty, code -25 is shown and
                // the pending click is not handled.
                if (StringUtils.isEmpty(com.bytedance.applog.AppLog.getDid())) {
                    showError(-25, "获取初始化信息失败,请稍后重试");
                } else {
                    handleClickType(pendingClickType);
                    // When the id was missing in onCreate, this is the point where window_show is
                    // reported instead.
                    AnalyticsReporter.report("Light_GAME", "window_show", "login");
                }
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With arguments but no action_type key, the value defaults to action_type_login. With
            // no arguments at all, actionType keeps the value inherited from AbsMobileFragment.
            actionType = bundle.getString("action_type", "action_type_login");
        }
        // The id is read once, at creation. The result picks the click path in dispatchClick and
        // decides whether AppData gets a listener.
        noDeviceId = !StringUtils.isEmpty(com.bytedance.applog.AppLog.getDid());
        if (!noDeviceId) {
            // window_show is held back in this branch. A successful -1001 retry reports it later.
            AppData.getInstance().addListener(new LoginSelectStringCallback(this));
        } else {
            AnalyticsReporter.report("Light_GAME", "window_show", "login");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by name at runtime through ResourceManager,
        // not through generated R constants.
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_tt_ss_login_select_layout"), container, false);
        toutiaoLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_login_btn"));
        douyinLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "dy_login_btn"));
        visitorLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "visitor_login_btn"));
        smsLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "sms_login_btn"));
        userAgreementView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_user_agreement"));
        userServiceView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_user_service"));
        setUnderlineStyle(userAgreementView);
        setUnderlineStyle(userServiceView);
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        toutiaoLoginView.setOnClickListener(new ToutiaoAuthClickListener(this));
        douyinLoginView.setOnClickListener(new DouyinAuthClickListener(this));
        visitorLoginView.setOnClickListener(new GuestClickListener(this));
        smsLoginView.setOnClickListener(new CloudMobileClickListener(this));
        userAgreementView.setOnClickListener(new UserAgreeClickListener(this));
        userServiceView.setOnClickListener(new LoginSelectPrivacyClickListener(this));
    }

    private void setUnderlineStyle(TextView textView) {
        // Paint.setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
        // must be switched back on afterwards.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }
}
