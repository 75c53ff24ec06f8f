/*
 * Drives the SMS verification-code page used for login, account switching and visitor binding.
 * onCreate reads the phone, area, action type and countdown values from the arguments, and
 * onActivityCreated uses them to set up a four-box code input and a resend countdown. Finishing
 * the code leads to the login or verify methods, which show a loading dialog and send requests
 * whose callbacks end in handleMsg. handleMsg dismisses the dialog, reports analytics and then, by
 * action type, completes the login or switch, returns a bind result to the activity, or shows the
 * error on the page. In landscape, a global layout listener scrolls the page up while the keyboard
 * is open.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.ColorUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.views.KeyboardUtils;
import com.ss.union.sdk.views.LGFormattedEditText;
import com.ss.union.sdk.views.VerifyCodeEditText;

import game.sdk.anti.RealNameManager;
import app.data.AppData;
import light.game.sdk.common.util.app.display.DensityUtils;
import app.dialog.DialogDispatcher;
import sdk.login.api.ApiUrls;
import sdk.login.api.http.AccountApi;
import app.login.model.LoginResult.LoginType;
import app.login.analytics.LoginAnalytics;
import gamesdk.union.core.login.account.view.dialog.nickname.NicknameChecker;
import lib.light.game.account.common.stat.AnalyticsReporter;
import gamesdk.core.lib.login.api.util.CountdownTimer;
import net.jalvovia.ApiException;
import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: the fragment to handle sms auth action
 */
public class LGSmsCodeFragment extends LGBaseSendCodeFragment implements HandlerSupport.MessageCallback {
    private LinearLayout contentContainer;
    /**
     * Passed with currentTime to the resend CountdownTimer; it is -1 when the arguments omit
     * "retry_time".
     */
    private int retryTime;
    /**
     * Second countdown value from the arguments, 0 when absent.
     */
    private long currentTime;
    VerifyCodeEditText codeInput;
    private View rootView;
    TextView resendButton;
    /**
     * Created in onActivityCreated, so it is null before then; onPause and onResume check for
     * that.
     */
    CountdownTimer resendTimer;
    private String area;
    private ImageView logoView;
    private TextView logoTitleView;
    private TextView noLogoTitleView;
    private LGFormattedEditText phoneInput;
    private boolean firstLayout = true;

    // 通过 action code 定义功能
    int flowType = 1;

    /**
     * Pops one entry only when the activity's back stack is non-empty, so on the bottom page this
     * does nothing and the activity stays open.
     */
    protected void goBack() {

        // pop to destination
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected ViewGroup getBottomContainer() {
        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KeyboardUtils.hideKeyboard(getContext());
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment for layout callbacks so onGlobalLayout can react to the
        // keyboard; onDestroyView removes it so the listener does not outlive the view.
        phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Numbers outside the "+86" area get a different display grouping, while "+86" keeps the
        // field's default style.
        if (!TextUtils.equals("+86", area)) {
            phoneInput.setFormatStyle("333333333333333333");
        }
        // remark holds the phone number from the "mobile" argument and is shown in the field when
        // present.
        if (!StringUtils.isEmpty(remark)) {
            phoneInput.setText(remark);
        }
        VerifyCodeEditText.Options options = new VerifyCodeEditText.Options();
        options.setBoxVisible(true);
        options.setCursorVisible(true);
        options.setFocusColor(
                ColorUtils.getColor(
                        getActivity(),
                        ResourceManager.getInstance()
                                .getResId("color", "yellow_line")
                )
        );
        options.setGravity(24);
        options.setTextColor(Color.parseColor("#ff333333"));
        options.setBoxColor(Color.parseColor("#FFE5E5E5"));
        options.setCursorColor(Color.parseColor("#FFFFCA00"));
        options.setDividerWidth(13);
        // Four boxes are used, and input type 2 is the numeric text class, so a digit keyboard
        // opens.
        options.setCodeLength(4);
        options.setBackgroundColor(Color.TRANSPARENT);
        options.setInputType(2);
        options.setErrorColor(ColorUtils.getColor(
                getActivity(),
                ResourceManager.getInstance().getResId("color", "tips_red")
        ));
        codeInput.applyOptions(options);

        // The text-finish listener fires once all four digits are entered and hands the code
        // onward.
        codeInput.setOnTextFinishListener(new SmsCodeInputListener(this));
        codeInput.focusInput();

        resendButton.setOnClickListener(new SmsResendClickListener(this));
        // Built last, after the resend listener is set, from the two countdown values taken from
        // the arguments.
        resendTimer = new CountdownTimer(currentTime, retryTime, new SmsCountdownListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LightGameLogger.logSmsVerifyCodePage();
        Bundle extra = getArguments();
        if (extra != null) {
            // Each key has a default, so a missing value gives an empty phone or area, retry time
            // -1, time 0 and the login action.
            remark = extra.getString("mobile", "");
            area = extra.getString("area", "");
            retryTime = extra.getInt("retry_time", -1);
            currentTime = extra.getLong("current_time", 0);
            actionType = extra.getString("action_type", "action_type_login");
        }
        flowType = getActionCode();

        // 上报 launch
        Map<String, String> options = new HashMap<>();
        options.put("launch_show", "show_sms_verification_code_window");
        LoginAnalytics.reportLaunch(options);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are found by resource name through ResourceManager; onActivityCreated and
        // applyCompactLayout rely on these fields being set here.
        rootView = inflater.inflate(ResourceManager.getInstance().getResId("layout", "lg_fragment_sms_captcha"), container, false);
        phoneInput = rootView.findViewById(ResourceManager.getInstance().getResId("id", "lg_send_code_phone"));
        resendButton = rootView.findViewById(ResourceManager.getInstance().getResId("id", "lg_sms_code_resend_btn"));
        codeInput = rootView.findViewById(ResourceManager.getInstance().getResId("id", "sms_code_et"));
        contentContainer = rootView.findViewById(ResourceManager.getInstance().getResId("id", "ll_sms_code"));
        logoView = rootView.findViewById(ResourceManager.getInstance().getResId("id", "lg_head_logo"));
        logoTitleView = rootView.findViewById(ResourceManager.getInstance().getResId("id", "lg_fragment_sms_captcha_logo_title"));
        noLogoTitleView = rootView.findViewById(ResourceManager.getInstance().getResId("id", "lg_fragment_sms_captcha_no_logo_title"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneInput != null) {
            phoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Portrait needs no scroll adjustment, and a detached fragment has no window to measure.
        if (getActivity() == null) {
            return;
        }
        if (isPortrait()) {
            return;
        }
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (KeyboardUtils.isKeyboardShowing(getActivity())) {
            int scrollHeight = rootView.getScrollY();
            // Scrolls at most once per keyboard opening: if 100dp is 300px, scrolling happens only
            // below 150px, and after one 300px scroll the next layout pass finds 300 and stops.
            // Closing the keyboard resets the page to the top.
            if (scrollHeight < DensityUtils.dpToPx(getActivity(), 100) / 2) {
                rootView.scrollBy(0, DensityUtils.dpToPx(getActivity(), 100));
            }
        } else {
            rootView.scrollTo(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the resend countdown while the page is hidden; onResume continues it.
        if (resendTimer != null) {
            resendTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resendTimer != null) {
            resendTimer.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whether AppData is ready decides between the full layout and the compact one; this runs
        // once per created view.
        applyCompactLayout(AppData.getInstance().isDataReady());
    }

    /**
     * Joins the area and number as "area-number", e.g. "+86" and "123" give "+86-123", and sends
     * them with the code to smsLogin; the result comes back through SmsTicketCallback.
     */
    final void invokeLogin(String captcha) {
        showLoadingDialog();
        LogUtil.info("LGSmsCodeFragment", "invokeLoginMethod: " + area + "-" + remark);
        accountService.smsLogin(area + "-" + remark, captcha, null, new SmsTicketCallback(this));

        LightGameLogger.logLoginWithCode();
    }

    /**
     * Builds form parameters for the preauth login path: app and device ids, then for binding the
     * last open id, the account id as token and type BIND, and last the phone number and code. The
     * reply goes through SmsCodeCallback.
     */
    final void verifyCode(String code) {
        showLoadingDialog();
        final List<BasicNameValue> params = new ArrayList<>();
        params.add(new BasicNameValue("app_id", LightGameSdk.getTtAppId().getAppId()));
        params.add(new BasicNameValue("device_id", AppLog.getDid()));
        if ("action_type_bind".equals(actionType)) {
            params.add(new BasicNameValue("open_id", AppData.getInstance().getLastOpenId()));
            params.add(new BasicNameValue("token", AppData.getInstance().getAccountId()));
            params.add(new BasicNameValue("type", "BIND"));
        }
        params.add(new BasicNameValue("telephone", remark));
        params.add(new BasicNameValue("code", code));

        // An exception while starting the request is only printed.
        try {
            HttpClient.getInstance().request(ApiUrls.PREAUTH_LOGIN_PATH,
                    params, new SmsCodeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LightGameLogger.logLoginWithCode();
    }

    @Override
    protected void openIndexedPage() {
        KeyboardUtils.hideKeyboard(getContext());
        goBack();
        reportBackClick();
    }

    private void reportBackClick() {
        Map<String, String> options = new HashMap<>();
        options.put("launch_click", "verification_code_back_button");
        LoginAnalytics.reportLaunchSuccess(options);
    }

    private boolean isPortrait() {
        Resources resources = getResources();
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Asks the authorized-login path for this phone login type, with "BIND" for binding and
     * "NORMAL" otherwise; replies go to SmsCodeEventSender.
     */
    final void queryLoginOptions() {
        try {
            List<BasicNameValue> params = AccountApi.buildPairs("action_type_bind".equals(actionType) ?
                    "BIND" : "NORMAL", LoginType.LOGIN_TYPE_CLOUD_PHONE);
            HttpClient.getInstance().request(ApiUrls.PASSPORT_AUTHORIZED_LOGIN_PATH,
                    params, new SmsCodeEventSender(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a new code for the same number and empties the boxes so the next code starts from
     * an empty input.
     */
    final void onResendClick() {
        sendSmsCode(remark);
        if (codeInput != null) {
            codeInput.clear();
        }
        LightGameLogger.logSmsSendCode();
    }

    @Override
    public void handleMsg(Message msg) {
        // Returns before touching the dialog when the fragment is detached; otherwise the loading
        // dialog is dismissed for every message, including unknown what values.
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        dismissLoadingDialog();
        switch (msg.what) {
            // What 10 carries the response text. The user is parsed from its "data" object and
            // stays null when the text is empty or not JSON, yet the steps below still run with
            // it.
            case 10: {
                String response = (String) msg.obj;
                User user = null;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.optJSONObject("data");
                        user = User.fromJson(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 上报 launch
                Map<String, String> options = new HashMap<>();
                options.put("launch_result", "client_success");
                if (user != null && user.loginType != null) {
                    String loginType = user.loginType;
                    options.put("launch_status", LoginAnalytics.toLoginTypeName(loginType.toLowerCase()));
                }
                LoginAnalytics.reportLaunchFailure(options);

                // An action type matching none of the three leaves only the analytics report.
                if ("action_type_switch".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME",
                            "switch_success",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue());
                    onLoginResult(user, "switch_account");
                }
                else if ("action_type_login".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME",
                            "login_success",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            "manual");
                    onLoginResult(user, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME",
                            "bind_success",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            0,
                            0L);
                    completeVisitorBind(activity, user);
                }
                break;
            }
            case 11: {
                // What 11 carries an ApiException.
                ApiException apiException = (ApiException) msg.obj;

                // 上报 launch
                Map<String, String> options1 = new HashMap<>();
                options1.put("launch_result", "client_fail");
                options1.put("launch_status", "mobile_phone");
                options1.put("launch_error", apiException.getCode() + "");
                LoginAnalytics.reportLaunchFailure(options1);

                // Binding failures go back to the calling activity as RESULT_OK with the error
                // code and message, and the page closes without showing the error itself.
                if ("action_type_bind".equals(actionType)) {
                    reportEvent("bind_fail", apiException.getCode(), LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);

                    Intent result = new Intent();
                    result.putExtra("error_code", apiException.getCode());
                    result.putExtra("error_msg", apiException.getErrorMessage());
                    result.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                    return;
                } else if ("action_type_switch".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME",
                            "switch_fail",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            apiException.getCode(),
                            6L);
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME",
                            "login_fail",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            "manual",
                            apiException.getCode(),
                            6L);
                }

                // Switch and login failures stay on this page and display the error.
                showError(apiException.getCode(), apiException.getErrorMessage());
                LightGameLogger.logInfo("LightGameLog", "handleMsg() login fail, error:" + apiException.getCode() + ",msg:" + apiException.getErrorMessage());
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the logo when data is ready and stops there. Otherwise it hides the logo, tightens the
     * back view, content and code-input margins, sets a 104dp bottom padding, and swaps the logo
     * title for the plain title.
     */
    private void applyCompactLayout(boolean isDataReady) {
        if (logoView == null || rootView == null) {
            return;
        }

        logoView.setVisibility(isDataReady ? View.VISIBLE : View.GONE);

        if (isDataReady) {
            return;
        }

        // These casts need backView inside a LinearLayout and contentContainer inside a
        // FrameLayout. Any other parent throws ClassCastException. This page's layout may have
        // no back view.
        if (backView != null) {
            ViewGroup.LayoutParams lp1 = backView.getLayoutParams();
            ((LinearLayout.LayoutParams) lp1).topMargin = DensityUtils.dpToPx(getContext(), 25);
            ((LinearLayout.LayoutParams) lp1).leftMargin = DensityUtils.dpToPx(getContext(), 21);
            backView.setLayoutParams(lp1);
        }

        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        ((FrameLayout.LayoutParams) lp).topMargin = 0;
        contentContainer.setLayoutParams(lp);
        contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(), contentContainer.getPaddingRight(), DensityUtils.dpToPx(getContext(), 104));

        // Unlike backView, these views have no null check, so the layout must contain the code
        // frame and the code input.
        View codeFrameView = rootView.findViewById(ResourceManager.getInstance().getResId("id", "code_frame"));

        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) codeFrameView.getLayoutParams();
        lp2.topMargin = DensityUtils.dpToPx(getContext(), 15);
        codeFrameView.setLayoutParams(lp2);

        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) codeInput.getLayoutParams();
        lp3.topMargin = DensityUtils.dpToPx(getContext(), 22);
        codeInput.setLayoutParams(lp3);

        logoTitleView.setVisibility(View.INVISIBLE);
        noLogoTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when accountService is null; otherwise it sends the "area-number" string with
     * the fixed value 24 and the send callback.
     */
    void sendSmsCode(String mobile) {
        if (accountService != null) {
            accountService.sendCode(
                    area + "-" + mobile,
                    null,
                    24,
                    new SendSmsCodeCallback(this)
            );
        }
    }

    @Override
    protected void onEvent(String eventName, int nextCountdown) {
        sendSmsCode(remark);
        LightGameLogger.logSmsCaptchaVerifySuccess();
    }

    private void completeVisitorBind(Activity activity, User user) {
        Intent i = new Intent();
        i.putExtra("error_code", 0);
        i.putExtra("error_msg", "成功");
        i.putExtra("result_code", "visitor_bind");
        i.putExtra("success", true);
        i.putExtra("user", user);
        // Stores the user in AppData before any further step, so the bound account is recorded
        // even when a later dialog takes over.
        AppData.getInstance().updateUser(user, true);
        Bundle extraActionInfo = new Bundle();
        extraActionInfo.putString("result_code", "visitor_bind");
        extraActionInfo.putInt("error_code", 0);
        extraActionInfo.putString("error_msg", "成功");
        // When the real-name flow starts, it gets the bind details in extraActionInfo, and this
        // method returns without setting a result.
        if (RealNameManager.getInstance().checkAndStartRealName(activity, user, extraActionInfo, true)) {
            return;
        }

        // A user who needs a nickname gets the nickname dialog, which receives the prepared result
        // intent, and this page's content is hidden. Otherwise the result is returned and the
        // activity finishes.
        if (NicknameChecker.needsNickname(user)) {
            DialogDispatcher.showUpdateNickName(
                    activity,
                    "visitor_bind",
                    new SmsCodeFinishCallback(this, activity, i));
            hideContentView();
        } else {
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        Log.e("LGSmsCodeFragment", "onBackPressed: 验证码");
        return true;
    }

    @Override
    protected void onThemeChanged() {
    }
}
