/*
 * Drives the one-key phone login screen for the login, bind and switch flows, which actionType
 * selects. onCreate builds the presenter and shows the loading dialog, then onActivityCreated asks
 * for the phone number with a 3000 ms timeout. AuthorizeListener then either reveals the hidden
 * card through showCarrierInfo or falls back to the phone page. A one-key click runs through
 * presenter.oneKeyLogin, LoginResultListener, requestUserInfo and ResultMessenger to handleMsg on
 * the helper, which reports the outcome and finishes the activity or hands off. Subclasses supply
 * the title and button text keys and the phone page that every fallback uses.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.gamecommon.util.FragmentUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;

import sdk.login.api.ApiUrls;
import sdk.login.api.http.AccountApi;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.model.LoginResult;
import app.login.analytics.LoginAnalytics;
import net.jalvovia.ApiException;
import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;
import app.data.AppData;
import light.game.sdk.common.util.app.display.DensityUtils;
import game.sdk.anti.RealNameManager;
import app.ui.ViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 一键登录基类
 */
public abstract class OneKeyBaseFragment extends AbsMobileContainerFragment implements OneKeyView {
    /**
     * Created in onCreate; the OneKeyLoginPresenter constructor also passes itself back through
     * accept, so both assignments store the same object. It is released in onDestroy.
     */
    protected OneKeyPresenter presenter;
    protected TextView oneKeyLoginView;
    protected TextView otherWayLoginView;
    /**
     * Null until showCarrierInfo binds the protocol link, so before that no click in handleClick
     * can match it.
     */
    protected TextView operatorProtocolView;
    /**
     * Null until the phone lookup succeeds; handleClick ignores protocol clicks while it is null.
     */
    protected LGCarrierQueryResult carrierResult;

    /**
     * One listener per fragment, passed to the phone-info request in onActivityCreated.
     */
    private AuthorizeCallback authorizeListener = new AuthorizeListener(this);

    /**
     * Shown by LoginResultListener.onError just before it falls back to the phone page.
     */
    void showOneKeyFailToast() {
        String content = getResString("lg_login_onekey_fail");
        ToastUtils.show(getContext(), content, Toast.LENGTH_LONG);
    }

    @Override
    protected String getContentLayoutName() {
        return "lg_tt_ss_login_onekey";
    }

    @Override
    protected final void applyTheme() {
        super.applyTheme();
        ViewHelper viewHelper = bindView("btn_lg_onekey_login");
        viewHelper.setOnClick(this);
        oneKeyLoginView = (TextView) viewHelper.getView();
        viewHelper = bindView("btn_lg_otherway_login");
        viewHelper.setOnClick(this);
        otherWayLoginView = (TextView) viewHelper.getView();
        containerLayout.setVisibility(View.GONE);
    }

    protected abstract String getTitleKey();

    protected String getOtherWayKey() {
        return "lg_onekey_other_way";
    }

    protected abstract String getOneKeyKey();

    @Override
    protected void reportLoginSuccess() {
        super.reportLoginSuccess();
        titleView.setText(getResString(getTitleKey()));
        oneKeyLoginView.setText(getResString(getOneKeyKey()));
        otherWayLoginView.setText(getResString(getOtherWayKey()));
    }

    private void reportCloseClick() {
        // An actionType outside the three known values logs the close click with an empty source.
        String from = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            from = "login_box_close_window";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            from = "guest_binding_close_window";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            from = "scene_switch_account_close_window";
        }
        logEvent("click_close_button", from);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has built the presenter; 3000 is in milliseconds, because the
        // presenter hands it to Handler.postDelayed.
        presenter.getPhoneInfo(authorizeListener, 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OneKeyLoginPresenter(this);
        // The dialog stays up until AuthorizeListener dismisses it on success, failure or timeout.
        showLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release cancels the service and clears it, so any later presenter call reports code
        // 10002 instead of reaching the service.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected void onBeforeClose() {
        reportCloseClick();
    }

    protected void onOneKeyLoginClick() {
        startOneKeyLogin();
        reportPhoneLoginClick();
    }

    protected void startOneKeyLogin() {
        // Shown again because AuthorizeListener already dismissed it; handleMsg or
        // LoginResultListener.onError closes it.
        showLoadingDialog();
        presenter.oneKeyLogin(getActivity(), new LoginResultListener(this));
    }

    protected void onOtherWayLoginClick() {
        reportOtherLoginClick();
        // Unlike the fallbacks at the end of this class, which call switchFragment, this path uses
        // pushFragment.
        pushFragment(phonePage());
    }

    /**
     * The phone page of this flow, which takes over with the same arguments.
     */
    protected abstract Fragment newPhonePage();

    private Fragment phonePage() {
        // Each call builds a fresh phone page that carries this fragment's own arguments.
        return FragmentUtils.withArguments(newPhonePage(), getArguments());
    }

    /**
     * 一键登录授权成功后向服务端换取用户信息
     */
    protected final void requestUserInfo() {
        // Only the bind flow sends "BIND"; login and switch send "NORMAL". The reply reaches
        // handleMsg through ResultMessenger. If building or sending throws, that is posted as a
        // failure too.
        try {
            List<BasicNameValue> params = AccountApi.buildPairs("action_type_bind".equals(actionType) ? "BIND" : "NORMAL",
                    LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE);
            HttpClient.getInstance().request(ApiUrls.PASSPORT_AUTHORIZED_LOGIN_PATH, params, new ResultMessenger(this));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure built here carries code -1 and the exception's message, and handleMsg
            // case 11 handles it like any server error.
            new ResultMessenger(this).onError(new ApiException(-1, e.getMessage()));
        }
    }

    private void reportPhoneLoginClick() {
        Map<String, String> data = new HashMap<>();
        // Both click reports tag launch_status with the phone login type name, not the cloud-phone
        // type used for the server request.
        data.put("launch_click", "phone_login_click");
        data.put("launch_status", LoginAnalytics.toLoginTypeName(LoginResult.LoginType.LOGIN_TYPE_PHONE.getValue()));
        LoginAnalytics.reportClick(data);
    }

    private void reportOtherLoginClick() {
        Map<String, String> data = new HashMap<>();
        data.put("launch_click", "other_login_click");
        data.put("launch_status", LoginAnalytics.toLoginTypeName(LoginResult.LoginType.LOGIN_TYPE_PHONE.getValue()));
        LoginAnalytics.reportClick(data);
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        if (v == oneKeyLoginView) {
            onOneKeyLoginClick();
        } else if (v == otherWayLoginView) {
            onOtherWayLoginClick();
        } else if (v == operatorProtocolView) {
            // Without a successful lookup there is no protocol URL to open, so the click does
            // nothing.
            if (carrierResult != null) {
                String carrier = carrierResult.getCarrier();
                // Defaults to 1, so an unknown carrier is reported like mobile; unicom logs "2"
                // and telecom logs "3".
                int type = 1;
                if (TextUtils.equals(carrier, "mobile")) {
                    type = 1;
                } else if (TextUtils.equals(carrier, "unicom")) {
                    type = 2;
                } else if (TextUtils.equals(carrier, "telecom")) {
                    type = 3;
                }
                logEventWithParams("click_operator_service_terms", "user_click_operator_service_terms",
                        String.valueOf(type));
                // Opens the carrier's service terms, titled with the same protocol text that the
                // link shows.
                openBrowser(carrierResult.getCarrierProtocolUrl(), carrierResult.getCarrierProtocol(), 0);
            }
        }
    }

    protected void showCarrierInfo(LGCarrierQueryResult result) {
        // Kept for handleClick, which needs the carrier and its protocol URL when the link is
        // clicked.
        this.carrierResult = result;

        View operator = findView("tv_lg_login_operator");
        TextView phone = (TextView) findView("tv_lg_login_phone");
        View oneKey = findView("btn_lg_onekey_login");
        TextView otherway = (TextView) findView("btn_lg_otherway_login");
        View privacyLayout = findView("lg_tt_ss_login_one_key_privacy_container");

        // The texts come from the query result; the protocol link is also underlined and made
        // clickable, and its view is stored so handleClick can recognise it.
        bindView("tv_lg_login_operator").setText(result.getCarrierTitle());
        bindView("tv_lg_login_phone").setText(result.getPhone());
        ViewHelper helper = bindView("tv_lg_login_operator_protocol");
        helper.setText(result.getCarrierProtocol());
        helper.underline();
        helper.setOnClick(this);
        operatorProtocolView = (TextView) helper.getView();

        // When AppData is not yet ready the card gets different spacing: fixed dp margins
        // converted to pixels for the screen density, a larger 28 sp phone number and a smaller 12
        // sp bold other-way button. When data is ready the layout's own values are kept.
        if (!AppData.getInstance().isDataReady()) {
            // The casts need the operator view to have LinearLayout parameters and the others
            // margin parameters; any other layout parameters throw ClassCastException here.
            LinearLayout.LayoutParams operatorLp = (LinearLayout.LayoutParams)
                    operator.getLayoutParams();
            operatorLp.topMargin = DensityUtils.dpToPx(getContext(), 18.0F);
            operator.setLayoutParams(operatorLp);

            MarginLayoutParams phoneLp = (MarginLayoutParams) phone.getLayoutParams();
            phoneLp.topMargin = DensityUtils.dpToPx(getContext(), 8.0F);
            phone.setLayoutParams(phoneLp);

            phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);

            MarginLayoutParams button = (MarginLayoutParams) oneKey.getLayoutParams();
            button.topMargin = DensityUtils.dpToPx(getContext(), 34.0F);
            oneKey.setLayoutParams(button);

            MarginLayoutParams otherwayLp = (MarginLayoutParams) otherway.getLayoutParams();
            otherwayLp.topMargin = DensityUtils.dpToPx(getContext(), 16.0F);
            otherway.setLayoutParams(otherwayLp);

            otherway.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            otherway.getPaint().setFakeBoldText(true);

            MarginLayoutParams privacy = (MarginLayoutParams) privacyLayout.getLayoutParams();
            privacy.topMargin = DensityUtils.dpToPx(getContext(), 13.0F);
            privacy.bottomMargin = DensityUtils.dpToPx(getContext(), 26.0F);
            privacyLayout.setLayoutParams(privacy);
        }

        // First time the card is shown, since applyTheme hid it; it slides in from the right.
        containerLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceManager.getInstance().getIdentifier("anim", "slide_in_right"));
        containerLayout.startAnimation(animation);
    }

    void reportAcquirePhoneResult(boolean isSuccess) {
        // Same actionType mapping as reportCloseClick: an unknown type gives an empty source, and
        // the status is "success" or "fail".
        String from = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            from = "login_box_acquire_phone_result";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            from = "guest_binding_acquire_phone_result";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            from = "scene_switch_account_acquire_phone_result";
        }
        logEventWithParams("acquire_phone", from, isSuccess ? "success" : "fail");
    }

    /**
     * 处理向服务端查询用户信息的结果
     */
    @Override
    public void handleMsg(Message msg) {
        // A reply that arrives after the fragment has detached is dropped, and the loading dialog
        // is left as it is.
        if (getActivity() == null) return;
        Activity activity = getActivity();
        dismissLoadingDialog();
        switch (msg.what) {
            case 10: {
                // what 10 is posted by ResultMessenger.onSuccess with the raw response body.
                String response = (String) msg.obj;
                User userInfo = null;
                //查询成功,处理结果
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        userInfo = User.fromJson(json.optJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each flow reports its own success event; an actionType outside the three does
                // nothing beyond closing the dialog.
                if ("action_type_switch".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME", "switch_success",
                            LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue());
                    onLoginResult(userInfo, "switch_account");
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME", "login_success",
                            LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                    onLoginResult(userInfo, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME", "bind_success",
                            LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), 0, 0L);
                    // Bind finishes the activity itself, while login and switch go through
                    // onLoginResult.
                    finishWithUser(activity, userInfo);
                }
            }
            break;
            case 11: {
                // what 11 is posted by ResultMessenger.onError, including the -1 failure built in
                // requestUserInfo.
                ApiException e = (ApiException) msg.obj;
                // A failed bind ends the activity with RESULT_OK and the error in the extras, and
                // returns before onLoginError, so no fallback page is shown.
                if ("action_type_bind".equals(actionType)) {
                    reportEvent("bind_fail", e.getCode(), LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);
                    Intent intent = new Intent();
                    intent.putExtra("error_code", e.getCode());
                    intent.putExtra("error_msg", e.getErrorMessage());
                    intent.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                } else if ("action_type_switch".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME", "switch_fail",
                            LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            e.getCode(), 6L);
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsReporter.report("Light_GAME", "login_fail",
                            LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            "manual",
                            e.getCode(), 6L);
                }
                // For login, switch or any other actionType, the error falls back to the phone
                // page through onLoginError unless a subclass overrides it.
                onLoginError(String.valueOf(e.getCode()), e.getErrorMessage());
                LightGameLogger.logInfo("LightGameLog", "handleMsg() login fail, error:" + e.getCode() + ",msg:" + e.getErrorMessage());
            }
            break;
        }
    }

    protected void finishWithUser(Activity activity, User userInfo) {
        // Same extras as the bind failure in handleMsg, but with error_code 0, success set and the
        // user attached.
        Intent intent = new Intent();
        intent.putExtra("error_code", 0);
        intent.putExtra("error_msg", "成功");
        intent.putExtra("result_code", "visitor_bind");
        intent.putExtra("success", true);
        intent.putExtra("user", userInfo);
        // The user is stored in AppData before the real-name check runs, whatever that check
        // returns.
        AppData.getInstance().updateUser(userInfo, true);

        Bundle bundle = new Bundle();
        bundle.putString("result_code", "visitor_bind");
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", "成功");
        // When checkAndStartRealName returns true, this method sets no result and leaves the
        // activity open; only a false return finishes it here.
        if (!RealNameManager.getInstance()
                .checkAndStartRealName(activity, userInfo, bundle, true)) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void accept(OneKeyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The base ignores code and message and switches to the phone page, as do the two protected
     * methods below.
     */
    protected void finishWithResult(String code, String msg) {
        switchFragment(phonePage());
    }

    protected void onLoginError(String code, String msg) {
        switchFragment(phonePage());
    }

    protected void onAuthTimeout() {
        switchFragment(phonePage());
    }

    void reportLaunchResult(boolean isSuccess, int errorCode) {
        Map<String, String> data = new HashMap<>();
        // Success is reported as "client_success"; only a failure adds launch_error, holding the
        // code as a decimal string.
        data.put("launch_result",
                isSuccess ? "client_success" : "client_fail");
        data.put("launch_status",
                LoginAnalytics.toLoginTypeName(LoginResult.LoginType.LOGIN_TYPE_PHONE.getValue()));
        if (!isSuccess) {
            data.put("launch_error", errorCode + "");
        }
        LoginAnalytics.reportResult(data);
    }
}
