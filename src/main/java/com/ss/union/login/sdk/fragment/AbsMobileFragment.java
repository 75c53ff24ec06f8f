/*
 * Base fragment for the mobile account screens, which run one of three flows: login, account
 * switch or guest-account bind, chosen by actionType. onCreate builds the CallbackHandler and
 * AccountApi. Every API call gets helper, so its reply comes back through handleMsg. That method
 * switches on msg.what (10 for replies that move the flow on, 11 for failures) and on the payload
 * type. It then sends a follow-up request, shows or refreshes a captcha dialog, or ends the flow
 * through onLoginResult, onBindSuccess or onBindFail. Those three set the activity result and
 * finish, unless a real-name check or a nickname dialog takes over first. The loading dialog and
 * the captcha fragment are each kept as one instance that is reused across calls.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.app.AbsFragment;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;
import sdk.login.api.http.AccountApi;
import app.login.model.AccountLoginRequest;
import app.login.model.CodeResponse;
import app.login.model.EmptyLoginResult;
import app.login.model.LoginResult;
import app.login.model.ThirdPartyLoginRequest;
import app.login.model.TokenLoginRequest;
import app.login.model.UserLoginRequest;
import app.dialog.DialogDispatcher;
import app.data.AppData;
import game.sdk.anti.RealNameManager;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;
import gamesdk.union.core.login.account.support.ThemeResolver;
import light.game.sdk.common.util.app.display.DensityUtils;
import gamesdk.union.core.login.account.view.dialog.nickname.NicknameChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGlobalLayoutListener so that, once registered on a view tree, it can lift a bottom
 * container above the soft keyboard. Implements CallbackHandler.Callback so that replies posted to
 * helper land in handleMsg.
 */
public abstract class AbsMobileFragment extends AbsFragment implements
        ViewTreeObserver.OnGlobalLayoutListener, CallbackHandler.Callback {
    /**
     * Compared only with "action_type_bind", "action_type_login" and "action_type_switch". A null
     * or other value makes handleMsg skip every branch that depends on it, and getActionCode falls
     * back to 1.
     */
    protected String actionType;
    /**
     * Created in onCreate with this fragment as callback, so handleMsg and the API calls only work
     * after onCreate has run.
     */
    public CallbackHandler helper;
    public AccountApi loginPresenter;
    protected SharedPreferences preferences;

    protected View titleBar, topLayout;
    View backView;
    protected TextView titleText;

    /**
     * Mirrors AppData's login state for theming. onResume reapplies the theme only when the two
     * differ. Because onDestroyView resets this to false, a recreated view of a logged-in user is
     * themed again.
     */
    protected boolean loggedIn;

    /**
     * Read from the "index" argument, default 0. openIndexedPage acts only when it is greater than
     * 0.
     */
    private int index;

    private View rootView;
    private InputCaptchaFragment captchaFragment;
    private ProgressDialog loadingDialog;
    /**
     * When non-empty, onLoginResult removes its spaces, masks it and stores it as the user's
     * mobile before returning the user.
     */
    public String remark;
    private boolean enabled = false;
    /**
     * Last bottom margin applied to the bottom container. Equal values skip the layout update, so
     * repeated layout passes don't request layout again.
     */
    int bottomMargin;

    /**
     * Maps three LoginType values to fixed analytics labels; any other value, null included, gives
     * "GUEST". Calling equals on the enum value makes a null loginType safe.
     */
    public static String mapLoginType(String loginType) {
        if (LoginResult.LoginType.LOGIN_TYPE_TT.getValue().equals(loginType)) {
            return "TOUTIAO_AUTH";
        }
        if (LoginResult.LoginType.LOGIN_TYPE_DY.getValue().equals(loginType)) {
            return "DOUYIN_AUTH";
        }
        if (LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue().equals(loginType)) {
            return "APP_CLOUD_MOBILE";
        }
        return "GUEST";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Every lifecycle override here wraps its work in try/catch and finishes the host activity
        // on any Throwable, so a failure closes the screen instead of crashing the app.
        try {
            super.onActivityCreated(savedInstanceState);
            // backView stays null if the layout has no matching view, so the listener is attached
            // only when it was found in onViewCreated.
            if (backView != null) {
                backView.setOnClickListener(new MobileClickListener(this));
            }
        } catch (Throwable t) {
            finishActivitySafely();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Arguments are optional; without them index keeps its default of 0.
            Bundle arguments = getArguments();
            if (arguments != null) {
                index = arguments.getInt("index", 0);
            }
            preferences = LightGameSdk.getTtAppId().getSharedPrefs();
            helper = new CallbackHandler(this);
            loginPresenter = new AccountApi(getActivity());
        } catch (Throwable t) {
            finishActivitySafely();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Throwable t) {
            finishActivitySafely();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // The dialog is dismissed and dropped so a recreated view builds a new one. Without
            // this the old dialog would still be bound to this view's lifetime.
            loggedIn = false;
            dismissLoadingDialog();
            loadingDialog = null;
            super.onDestroyView();
        } catch (Throwable t) {
            finishActivitySafely();
        }
    }

    /**
     * Runs on every layout pass. The margin is the decor root height minus the bottom of the
     * visible frame. Example: root 1920, visible bottom 1200 with the keyboard open gives 720;
     * with the keyboard closed the bottom is 1920, which gives 0. getBottomContainer returns null
     * here, so nothing moves unless a subclass overrides it.
     */
    @Override
    public void onGlobalLayout() {
        // Layout passes can arrive after the fragment is detached, when there is no window to
        // measure.
        if (getActivity() == null) {
            return;
        }
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        applyBottomMargin(heightDiff, getBottomContainer());
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Re-themes only on a real change, so resuming without a login-state change doesn't
            // reset backgrounds and colours.
            boolean logged = AppData.getInstance().isLoggedIn();
            if (loggedIn != logged) {
                loggedIn = logged;
                applyTheme();
            }
        } catch (Throwable t) {
            finishActivitySafely();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            super.onViewCreated(view, savedInstanceState);
            if (view != null) {
                // Views are looked up by resource name through ResourceManager. Any of them may be
                // missing, which is why applyTheme and onActivityCreated null-check them.
                rootView = view.findViewById(ResourceManager.getInstance().getId("", "root_view"));
                titleBar = view.findViewById(ResourceManager.getInstance().getId("", "lg_title_bar"));
                titleText = (TextView) view.findViewById(ResourceManager.getInstance().getId("", "title"));
                backView = view.findViewById(ResourceManager.getInstance().getId("", ""));
                topLayout = view.findViewById(ResourceManager.getInstance().getId("", "ll_top"));
            }
        } catch (Throwable t) {
            finishActivitySafely();
        }
    }

    /**
     * ThemeResolver.resolve picks the resource to use from a base resource id and the loggedIn
     * flag. The mask background, the title bar drawable and the title colour are applied only to
     * views that were found. onThemeChanged then lets subclasses restyle their own views.
     */
    private void applyTheme() {
        Resources resources = getResources();
        if (rootView != null) {
            rootView.setBackgroundResource(ThemeResolver.resolve(ResourceManager.getInstance().getId("color", "login_mask_bg"), loggedIn));
        }
        if (titleBar != null) {
            titleBar.setBackgroundResource(ThemeResolver.resolve(ResourceManager.getInstance().getId("drawable", "bg_titlebar"), loggedIn));
        }
        if (titleText != null) {
            titleText.setTextColor(resources.getColor(ThemeResolver.resolve(ResourceManager.getInstance().getId("color", "title_text_color"), loggedIn)));
        }
        onThemeChanged();
    }

    protected void onThemeChanged() {

    }

    /**
     * Passes Gravity.CENTER through as the last argument of showToastWithDuration.
     */
    public static void showErrorToast(Activity activity, int errorCode, String errorMsg) {
        showToastWithDuration(activity, errorCode, errorMsg, Gravity.CENTER);
    }

    /**
     * A non-empty errorMsg is shown as given. Otherwise the text comes from the string resource
     * for the code, with the code in parentheses: code 1203 with an empty message shows that
     * resource's text followed by "(1203)". The fallback path reads activity resources, so
     * activity must be non-null there.
     */
    public static void showToastWithDuration(Activity activity, int errorCode, String errorMsg, int duration) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(activity, errorMsg, duration);
        } else {
            int error = DensityUtils.getErrorStringRes(errorCode);
            String toastContent = activity.getResources().getString(error) + "(" + errorCode + ")";
            ToastUtils.show(activity, toastContent, duration);
        }
    }

    protected void onEvent(String event, int code) {

    }

    /**
     * Does nothing when the host isn't a MobileActivity. The loading dialog is dismissed before
     * the replacement so it doesn't stay over the next page.
     */
    protected void switchFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            dismissLoadingDialog();
            ((MobileActivity) getActivity()).openFragment(fragment, true);
        }
    }

    /**
     * Hides the keyboard, then opens the page class that MobileActivity registers for index, if
     * there is one. Any exception is printed and swallowed, so failing to navigate leaves the
     * current page open.
     */
    protected void openIndexedPage() {
        try {
            hideKeyboard(backView);
            if (index > 0) {
                Class<?> cls = MobileActivity.getFragmentClass(index);
                if (cls != null) {
                    switchFragment(FragmentBuilder.of(cls)
                            .build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one dialog lazily and reuses it. It can't be cancelled by back or outside touch, so
     * only dismissLoadingDialog closes it. Any Throwable is swallowed, so the return value may be
     * null if creation failed.
     */
    protected ProgressDialog showLoadingDialog() {
        try {
            if (loadingDialog == null) {
                loadingDialog = DensityUtils.createLoadingDialog(getActivity(), AppData.getInstance().isLoggedIn());
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                // Content is set after show because a dialog builds its default layout on first
                // show, which would replace a layout set earlier.
                loadingDialog.setContentView(ResourceManager.getInstance().getId("layout", "lg_base_dialog_loading"));
                View iv = loadingDialog.getWindow().getDecorView().findViewById(ResourceManager.getInstance().getId("", "lg_loading_iv"));
                // Spins the loading image around its own centre (pivot 0.5, 0.5) through 0 to 359
                // degrees, once per second, repeating without end.
                RotateAnimation rotate = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setDuration(1000);//设置动画持续时间
                rotate.setRepeatCount(-1);//设置重复次数
                rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                rotate.setStartOffset(10);//执行前的等待时间
                iv.startAnimation(rotate);
            }
        } catch (Throwable ignored) {
        }
        return loadingDialog;
    }

    /**
     * Safe to call at any time: it checks both null and showing, and swallows errors such as a
     * dismiss on a window that is already detached.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clearing the reference makes the next showCaptcha build a new fragment instead of reloading
     * a dismissed one.
     */
    protected void dismissCaptcha() {
        if (captchaFragment != null) {
            captchaFragment.dismiss();
            captchaFragment = null;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Replies can arrive after the view is gone; they are dropped so views and the activity
        // aren't touched.
        if (!isViewCreated()) {
            return;
        }
        if (msg.obj != null && getActivity() != null) {
            logAccount("handleMsg() msg.what:" + msg.what + ",msg.obj:" + msg.obj);
            // Any reply ends the pending request, so the spinner is closed before the branches
            // that follow.
            dismissLoadingDialog();
            switch (msg.what) {
                case 10:
                    // A request object in a success message means a first step finished. For bind
                    // it links the guest id to the current account id; otherwise it logs in by
                    // phone with the guest id. Either call replies through helper again.
                    if (msg.obj instanceof AccountLoginRequest) {
                        AccountLoginRequest req = (AccountLoginRequest) msg.obj;
                        if ("action_type_bind".equals(actionType)) {
                            logAccount("handleMsg() visitorBind");
                            loginPresenter.bindAccount(helper, req.loginType, AppData.getInstance().getAccountId(), req.guestId);
                        } else {
                            loginPresenter.login(helper, req.guestId, LoginResult.LoginType.LOGIN_TYPE_PHONE);
                            LightGameLogger.logPhoneLogin();
                        }
                    } else if (msg.obj instanceof UserLoginRequest) {
                        UserLoginRequest resp = (UserLoginRequest) msg.obj;
                        if ("action_type_switch".equals(actionType)) {
                            reportSwitchSuccessType(resp.loginType);
                            onLoginResult(resp.user, "switch_account");
                        } else if ("action_type_login".equals(actionType)) {
                            reportLoginSuccessType(resp.loginType);
                            onLoginResult(resp.user, "login");
                        }
                    } else if (msg.obj instanceof TokenLoginRequest) {
                        TokenLoginRequest resp = (TokenLoginRequest) msg.obj;
                        reportLoginSuccess();
                        if ("action_type_switch".equals(actionType)) {
                            onLoginResult(resp.user, "switch_account");
                        } else if ("action_type_login".equals(actionType)) {
                            onLoginResult(resp.user, "login");
                        }
                        logAccount("handleMsg() auto login suc");
                    } else if (msg.obj instanceof CodeResponse) {
                        CodeResponse resp = (CodeResponse) msg.obj;
                        if (captchaFragment != null) {
                            captchaFragment.reload(resp.nickname, "");
                        }
                    } else if (msg.obj instanceof ThirdPartyLoginRequest) {
                        ThirdPartyLoginRequest wrapper = (ThirdPartyLoginRequest) msg.obj;
                        onBindSuccess(0, "", wrapper);
                    }
                    break;
                case 11:
                    // An account-error LoginResult either asks for a captcha (token required) or
                    // goes to onCaptchaEvent for third-party errors. Other account errors get no
                    // response here.
                    if (msg.obj instanceof LoginResult && ((LoginResult) msg.obj).isAccountError()) {
                        LoginResult resp = (LoginResult) msg.obj;
                        if (resp.isTokenRequired()) {
                            showCaptcha(resp);
                        } else if (resp.isThirdPartyError()) {
                            onCaptchaEvent(resp);
                        }
                    } else if (msg.obj instanceof UserLoginRequest) {
                        // Failure is reported for switch or login, but the error toast is shown in
                        // every case, bind included.
                        UserLoginRequest resp = (UserLoginRequest) msg.obj;
                        if ("action_type_switch".equals(actionType)) {
                            reportSwitchFail(resp);
                        } else if ("action_type_login".equals(actionType)) {
                            reportLoginFail(resp);
                        }
                        showError(resp.errorCode, resp.message);
                        LightGameLogger.logInfo("LightGameLog", "handleMsg() login fail, error:" + resp.errorCode + ",msg:" + resp.message);
                    } else if (msg.obj instanceof TokenLoginRequest) {
                        // Token login failure is tracked as a switch failure with a fixed type,
                        // whatever actionType is. It then shows the error and moves to the
                        // switch-account page.
                        TokenLoginRequest resp = (TokenLoginRequest) msg.obj;
                        int errorCode = resp.errorCode;
                        String sessionKey = resp.sessionKey;
                        String msgText = resp.message;
                        String type = "APP_CLOUD_MOBILE";
                        AnalyticsReporter.track("Light_GAME",
                                "switch_fail",
                                type,
                                "manual",
                                errorCode,
                                6L,
                                sessionKey);
                        showError(errorCode, msgText);
                        switchFragment(FragmentBuilder.of(SwitchAccountFragment.class)
                                .build());
                    } else if (msg.obj instanceof ThirdPartyLoginRequest) {
                        // Hands the error code, message and login type to onBindFail, which ends
                        // the activity with those values.
                        ThirdPartyLoginRequest resp = (ThirdPartyLoginRequest) msg.obj;
                        onBindFail(resp.errorCode, resp.message, resp.loginType);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * bind → 3, switch → 2, login → 1. An empty or unknown actionType also gives 1.
     */
    int getActionCode() {
        if (!StringUtils.isEmpty(actionType)) {
            switch (actionType) {
                case "action_type_bind":
                    return 3;
                case "action_type_login":
                    return 1;
                case "action_type_switch":
                    return 2;
            }
        }
        return 1;
    }

    String getActionTag() {
        if (!StringUtils.isEmpty(actionType)) {
            String actionTag = "";
            switch (actionType) {
                case "action_type_bind":
                    actionTag = "";
                    break;
                case "action_type_login":
                    actionTag = "";
                    break;
                case "action_type_switch":
                    actionTag = "";
                    break;
            }
            return actionTag;
        } else {
            return "";
        }
    }


    /**
     * Reuses one captcha fragment and reloads it with the new ticket and message. It is shown only
     * when no fragment tagged "captcha" exists, so repeated replies don't stack dialogs.
     * getActivity is non-null here because handleMsg checked it.
     */
    private void showCaptcha(LoginResult resp) {
        LightGameLogger.logSmsHandlePicCaptcha();
        if (captchaFragment == null) {
            captchaFragment = InputCaptchaFragment.newInstance(resp.ticket, resp.typeCode, new CaptchaInputListener(this, resp));
        } else {
            captchaFragment.reload(resp.ticket, resp.message);
        }
        if (getActivity().getSupportFragmentManager()
                .findFragmentByTag("captcha") == null) {
            captchaFragment.show(getActivity().getSupportFragmentManager(), "captcha");
        }
    }

    private void onCaptchaEvent(LoginResult resp) {

    }

    private String maskPhone(String phoneNum) {
        try {
            phoneNum = phoneNum.replaceAll("", "$1****$2");
        } catch (Exception e) {
        }
        return phoneNum;
    }

    /**
     * edt must be non-null, since its window token is read. A missing input method service is
     * ignored.
     */
    protected void hideKeyboard(View edt) {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
        }
    }

    public void showError(int code, String msg) {
        showErrorToast(getActivity(), code, msg);
    }

    /**
     * Used by all lifecycle catches; its own errors are swallowed so failure handling can't throw
     * again.
     */
    private void finishActivitySafely() {
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Hides the whole activity content while the activity stays open, so only the nickname dialog
     * is visible. Skipped when the activity is finishing or gone.
     */
    protected void hideContentView() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            View contentView = window.getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    protected void pushFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            ((MobileActivity) getActivity()).pushFragment(fragment);
        }
    }

    protected void showFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            ((MobileActivity) getActivity()).showFragment(this, fragment);
        }
    }

    /**
     * Expects JSON stored under "third_party_scope": an object whose array has the same key. It
     * returns true as soon as both "video.create" and "user_info" have been seen in any order. For
     * ["user_info", "video.create"] that happens at the second entry. A missing value, an empty
     * array or bad JSON gives false.
     */
    protected boolean hasRequiredScopes() {
        String second = LightGameSdk.getTtAppId().getSharedPrefs().getString("third_party_scope", "");
        if (!TextUtils.isEmpty(second)) {
            try {
                JSONObject firstObj = new JSONObject(second);
                JSONArray scopes = firstObj.optJSONArray("third_party_scope");
                if (scopes != null && scopes.length() > 0) {
                    int count = scopes.length();
                    boolean getVideoCreateFlag = false;
                    boolean getUserInfoFlag = false;
                    for (int i = 0; i < count; i++) {
                        String scope = scopes.optString(i);
                        if ("video.create".equals(scope)) {
                            getVideoCreateFlag = true;
                        }
                        if ("user_info".equals(scope)) {
                            getUserInfoFlag = true;
                        }
                        if (getUserInfoFlag && getVideoCreateFlag) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Labels are fixed per action: login reports "GUEST" and switch reports "APP_CLOUD_MOBILE";
     * bind reports nothing.
     */
    private void reportLoginSuccess() {
        if ("action_type_login".equals(actionType)) {
            AnalyticsReporter.track("Light_GAME", "login_success", "GUEST", "manual");
        } else if ("action_type_switch".equals(actionType)) {
            AnalyticsReporter.track("Light_GAME", "switch_success", "APP_CLOUD_MOBILE", "manual");
        }
    }

    /**
     * loginType must be non-null because its value is read directly.
     */
    void reportSwitchSuccessType(LoginResult.LoginType loginType) {
        AnalyticsReporter.track("Light_GAME", "switch_success", loginType.getValue());
    }

    private void reportLoginSuccessType(LoginResult.LoginType loginType) {
        AnalyticsReporter.track("Light_GAME", "login_success", loginType.getValue(), "manual");
    }

    /**
     * Switch failures are tracked with stage 6 and the server error code; loginType must be
     * non-null.
     */
    void reportSwitchFail(UserLoginRequest resp) {
        LoginResult.LoginType loginType = resp.loginType;
        int errorCode = resp.errorCode;
        AnalyticsReporter.track("Light_GAME",
                "switch_fail",
                loginType.getValue(),
                errorCode,
                6L);
    }

    void reportLoginFail(UserLoginRequest resp) {
        LoginResult.LoginType loginType = resp.loginType;
        int errorCode = resp.errorCode;
        AnalyticsReporter.track("Light_GAME", "login_fail", loginType.getValue(), "manual", errorCode, 6L);
    }

    protected String getErrorMessage(int code, String message) {
        if (StringUtils.isEmpty(message)) {
            switch (code) {
            case 1201:
                message = "";
                break;
            case 1202:
                message = "";
                break;
            case 1203:
                message = "";
                break;
            case 1204:
                message = "";
                break;
            case 1205:
                message = "";
                break;
            case 1206:
                message = "";
                break;
            default:
                break;
            }
        }
        return message;
    }

    /**
     * Logs under the "LightGameLog" tag with a fixed account label in front of msg.
     */
    public void logAccount(String msg) {
        LightGameLogger.logInfo("LightGameLog", "fun_account \u5e10\u53f7", msg);
    }

    /**
     * Ends a login or switch: it builds the result Intent, stores the user in AppData, then
     * finishes or hands over to real-name checks. resultType ("login" or "switch_account") goes
     * into both the Intent and the real-name bundle.
     */
    protected void onLoginResult(User user, String resultType) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("result_code", resultType);
        intent.putExtra("error_code", 0);
        if (!StringUtils.isEmpty(remark)) {
            user.mobile = maskPhone(remark.replace(" ", ""));
        }
        intent.putExtra("user", user);
        // The user is saved before any branch, so app state reflects the new login even when a
        // real-name flow takes over the screen.
        AppData.getInstance().updateUser(user, true);
        // A verified adult goes straight on. Otherwise RealNameManager decides. If it starts its
        // own flow this activity is left open for that flow; if not, the activity finishes with
        // the user as usual.
        if (user.realNameValid && user.adult) {
            finishWithUser(activity, intent, user, resultType);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("result_code", resultType);
            bundle.putInt("error_code", 0);
            boolean realNameStarted = RealNameManager.getInstance().checkAndStartRealName(activity, user, bundle, true);
            if (!realNameStarted) {
                finishWithUser(activity, intent, user, resultType);
            }
        }
    }

    /**
     * If the user still needs a nickname, a dialog opens and the activity content is hidden.
     * Finishing with the Intent is left to MobileFinishCallback. Otherwise the activity finishes
     * at once with RESULT_OK.
     */
    private void finishWithUser(Activity activity, Intent intent, User user, String resultType) {
        boolean needUpdateNickname = NicknameChecker.needsNickname(user);
        if (needUpdateNickname) {
            String title = NicknameChecker.getNicknameTitle(resultType);
            DialogDispatcher.showUpdateNickName(activity, title, new MobileFinishCallback(this, activity, intent));
            hideContentView();
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Bind failure still finishes with RESULT_OK; callers tell it apart by the error_code and
     * error_msg extras. It is reported with stage 6.
     */
    protected void onBindFail(int code, String msg, LoginResult.LoginType loginType) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        reportEvent("bind_fail", code, loginType, 6L);
        Intent intent = new Intent();
        putResultExtras(intent, code, msg);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Stores the bound user, then runs the same real-name check as login, using "visitor_bind" as
     * its result code. The activity finishes here only when no real-name flow was started.
     */
    protected void onBindSuccess(int code, String msg, ThirdPartyLoginRequest wrapper) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        reportEvent("bind_success", code, wrapper.loginType, 0L);

        Intent intent = new Intent();
        putResultExtras(intent, code, msg);
        intent.putExtra("success", true);
        intent.putExtra("user", wrapper.user);
        AppData.getInstance().updateUser(wrapper.user, true);
        Bundle bundle = new Bundle();
        bundle.putString("result_code", "visitor_bind");
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", msg);
        // 需要实名认证
        boolean authenticated = RealNameManager.getInstance().checkAndStartRealName(activity, wrapper.user, bundle, true);
        if (!authenticated) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Events without a login type are dropped rather than tracked with a missing label.
     */
    protected void reportEvent(String eventName, int errorCode, LoginResult.LoginType loginType, long stage) {
        if (loginType == null) {
            return;
        }
        AnalyticsReporter.track("Light_GAME", eventName, loginType.getValue(), errorCode, stage);
    }

    /**
     * Shared by bind success and failure, so both use "visitor_bind" as result_code.
     */
    private void putResultExtras(Intent intent, int code, String msg) {
        intent.putExtra("error_code", code);
        intent.putExtra("error_msg", msg);
        intent.putExtra("result_code", "visitor_bind");
    }

    /**
     * Applies the bottom margin to container only when it changed. The container's layout params
     * must be MarginLayoutParams; errors are swallowed.
     */
    protected void applyBottomMargin(int bottom, ViewGroup container) {
        if (container == null) {
            return;
        }
        try {
            if (this.bottomMargin != bottom) {
                this.bottomMargin = bottom;
                ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                llp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin, this.bottomMargin);
                container.setLayoutParams(llp);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Subclasses return the view to lift above the keyboard; null disables that in onGlobalLayout
     * and applyBottomMargin.
     */
    protected ViewGroup getBottomContainer() {
        return null;
    }

    /**
     * The index parameter shadows the field. The page is pushed rather than switched in, with its
     * url, title and index passed as arguments.
     */
    protected void openBrowser(String url, String title, int index) {
        Bundle argument = new Bundle();
        argument.putString("extra_url", url);
        argument.putString("extra_title", title);
        argument.putInt("index", index);
        Fragment f = new BrowserFragment();
        f.setArguments(argument);
        pushFragment(f);
    }
}
