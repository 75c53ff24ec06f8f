/*
 * A base screen for phone-number login that binds the phone field, next button, area picker entry,
 * and guest and Douyin entries. On submit it validates the number against the selected area and
 * asks a presenter to send an SMS code. The area picker is opened by hiding this fragment and
 * adding an AreaSelectFragment that reports back through onAreaSelected. Login results delivered
 * as Messages are turned into analytics events in handleLoginResult. In landscape, the content
 * scrolls up while the keyboard is open. Subclasses supply the title and the visitor and Douyin
 * login actions.
 */
package com.ss.union.login.sdk.login.normal;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.AppData;
import light.game.sdk.common.util.app.display.DensityUtils;
import app.ui.ToastManager;
import app.ui.ViewHelper;
import app.login.analytics.LoginAnalytics;
import app.login.model.LoginResult;
import app.login.model.ThirdPartyLoginRequest;
import app.login.model.TokenLoginRequest;
import app.login.model.UserInfoResult;
import app.login.model.UserLoginRequest;
import light.game.sdk.login.core.support.FragmentBuilder;
import com.ss.union.gamecommon.util.FragmentUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.PhoneUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.login.area.AreaSelectFragment;
import com.ss.union.login.sdk.login.area.AreaSelectListener;
import com.ss.union.login.sdk.model.CountryCode;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.debug.tools.DebugSmsHelper;
import com.ss.union.sdk.views.KeyboardUtils;
import com.ss.union.sdk.views.LGFormattedEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class NormalBaseFragment extends AbsMobileContainerFragment implements
        AreaSelectListener, NormalLoginView {

    //游客相关
    protected View visitorLoginView;
    //抖音相关
    protected View douyinLoginView;

    //页面相关
    protected TextView nextButton;
    protected LGFormattedEditText phoneEditText;
    protected View clearPhoneView;
    //区号相关
    protected RelativeLayout phoneContainer;
    protected View thirdTitleContainer;
    protected View thirdContainer;
    protected View phoneSelectView;
    protected TextView phoneAreaText;

    /**
     * Null until the user picks an area in the picker, and set back to null when the picker closes
     * without a choice; PhoneUtils receives it as is.
     */
    private CountryCode selectedArea;

    /**
     * Created in onCreate and replaceable later through accept.
     */
    protected PresenterContract normalLoginPresenter;

    private int loginStage = 0;

    /**
     * Remembers whether the keyboard was open when the area picker was launched, so
     * onHiddenChanged can reopen it once this fragment is shown again.
     */
    private boolean keyboardVisible;

    private boolean autoFillEnabled = true;

    protected abstract String getTitleText();

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        if (view == phoneSelectView) {
            // Keyboard state is read before hiding it; reading it afterwards would always report
            // closed.
            keyboardVisible = KeyboardUtils.isKeyboardShowing(getActivity());
            KeyboardUtils.hideKeyboard(view.getContext());
            showAreaSelector();
        } else if (view == visitorLoginView) {
            onGuestLoginClick();
            loginAsVisitor();
        } else if (view == douyinLoginView) {
            onDouyinLoginClick();
            loginWithDouyin();
        } else if (view == nextButton) {
            // Despite its name, this validates the phone number and sends the SMS code.
            reportUserAgreementClick();
        }
    }

    protected abstract void loginAsVisitor();

    protected abstract void loginWithDouyin();

    @Override
    public void pushFragment(Fragment fragment) {
        super.pushFragment(fragment);
    }

    @Override
    public void handleMsg(Message message) {
        super.handleMsg(message);
        // The base class handles the message first, then login outcomes are turned into analytics.
        handleLoginResult(message);
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        //区号点击部分
        phoneAreaText = (TextView) findView("lg_tv_phone_area");
        ViewHelper phoneSelectViewLabel = bindView("lg_btn_input_phone_select");
        phoneSelectViewLabel.setOnClick(this);
        phoneSelectView = phoneSelectViewLabel.getView();

        ViewHelper visitorLoginViewLabel= bindView("lg_login_visitor_view");
        visitorLoginViewLabel.setOnClick(this);
        visitorLoginView = visitorLoginViewLabel.getView();

        ViewHelper douyinLoginViewLabel= bindView("lg_login_dy_view");
        douyinLoginViewLabel.setOnClick(this);
        douyinLoginView = douyinLoginViewLabel.getView();

        ViewHelper nextButtonLabel = bindView("lg_btn_next");
        nextButtonLabel.setOnClick(this);
        nextButton = (TextView) nextButtonLabel.getView();
        ViewHelper inputPhoneLabel = bindView("lg_et_input_phone");
        inputPhoneLabel.setOnClick(this);
        phoneEditText = (LGFormattedEditText) inputPhoneLabel.getView();

        ViewHelper clearPhoneLabel = bindView("lg_slice_iv");
        clearPhoneLabel.setOnClick(this);
        clearPhoneView = clearPhoneLabel.getView();

        phoneContainer = (RelativeLayout) findView("lg_tt_ss_login_phone_container");
        thirdTitleContainer = findView("lg_tt_ss_login_third_title_container");
        thirdContainer = findView("lg_tt_ss_login_third_container");
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        // When app data is not ready, fixed margins are applied: phone container 1dp above,
        // third-party title 23dp, third-party row 11dp, privacy block 11dp above and 26dp below.
        if (!AppData.getInstance().isDataReady()) {
            LinearLayout.LayoutParams phoneContainerLayoutParams = (LinearLayout.LayoutParams) phoneContainer.getLayoutParams();
            phoneContainerLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 1.0F);
            phoneContainer.setLayoutParams(phoneContainerLayoutParams);
            ViewGroup.MarginLayoutParams thirdTitleContainerLayoutParams = (ViewGroup.MarginLayoutParams) thirdTitleContainer.getLayoutParams();
            thirdTitleContainerLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 23.0F);
            thirdTitleContainer.setLayoutParams(thirdTitleContainerLayoutParams);
            ViewGroup.MarginLayoutParams thirdContainerLayoutParams = (ViewGroup.MarginLayoutParams) thirdContainer.getLayoutParams();
            thirdContainerLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 11.0F);
            thirdContainer.setLayoutParams(thirdContainerLayoutParams);
            View phoneContainer = findView("lg_tt_ss_login_phone_privacy_container");
            ViewGroup.MarginLayoutParams phoneContainerLayoutParams2 = (ViewGroup.MarginLayoutParams) phoneContainer.getLayoutParams();
            phoneContainerLayoutParams2.topMargin = DensityUtils.dpToPx(getContext(), 11.0F);
            phoneContainerLayoutParams2.bottomMargin = DensityUtils.dpToPx(getContext(), 26.0F);
            phoneContainer.setLayoutParams(phoneContainerLayoutParams2);
        }
        // Runs last because it wires listeners onto phoneEditText, clearPhoneView and nextButton,
        // all bound above.
        reportPrivacyClick();
    }

    @Override
    protected void reportLoginSuccess() {
        super.reportLoginSuccess();
        // Only the label of the other-way option changes, and only for bind and switch actions;
        // other action types keep the layout text.
        if (TextUtils.equals(actionType, "action_type_bind")) {
            bindView("lg_tv_login_other_way").setTextByResName("lg_bind_otherway");
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            bindView("lg_tv_login_other_way").setTextByResName("lg_switch_otherway");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate and given the actionType value this fragment holds at that
        // point.
        normalLoginPresenter = new NormalLoginPresenter(getContext(), this,
                actionType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneEditText != null) {
            // Removes the global layout listener added in reportPrivacyClick so it stops running
            // against a destroyed view.
            phoneEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) {
            return;
        }
        // Scrolling only applies in landscape to a visible, attached fragment; other cases return
        // before measuring.
        if (isPortrait()) {
            return;
        }
        if (isHidden()) {
            return;
        }

        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if (KeyboardUtils.isKeyboardShowing(getActivity())) {
            // 键盘弹起
            if (containerLayout.getScrollY() < DensityUtils.dpToPx(getActivity(), 85.0F) / 2) {
                containerLayout.scrollBy(0, DensityUtils.dpToPx(getActivity(), 85.0F));
            }
        } else {
            //键盘收起
            containerLayout.scrollTo(0, 0);
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When returning from the area picker, the keyboard is reopened only if it was open
        // before, and the flag is cleared so this happens once.
        if (!hidden) {
            if (keyboardVisible) {
                keyboardVisible = false;
                KeyboardUtils.showKeyboard(phoneEditText);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Places the cursor after any restored text instead of at position 0.
        phoneEditText.setSelection(phoneEditText.getText().length());
    }

    @Override
    protected void onBeforeClose() {
        reportCloseClick();
    }

    @Override
    protected void returnToPrevious() {
        super.returnToPrevious();
        reportBackClick();
    }

    protected void reportUserAgreementClick() {
        // Spaces from the formatted field are stripped, so "138 0013 8000" becomes "13800138000".
        String phone = phoneEditText.getText().toString().replace(" ", "");

        // A debug number skips validation and the presenter, and directly pushes the SMS code
        // screen with a 30-second retry and the current time.
        if (DebugSmsHelper.isDebugRemark(phone)) {
            phoneEditText.clearFocus();
            FragmentBuilder.Builder smsCode = FragmentBuilder.of(LGSmsCodeFragment.class);
            smsCode.put("mobile", phone);
            smsCode.put("retry_time", 30);
            smsCode.put("current_time", System.currentTimeMillis());
            smsCode.put("index", 3);
            smsCode.put("action_type", actionType);
            pushFragment(smsCode.build());
            return;
        }

        //真实号码发送之前需要先判断是否是合法phone
        if (!PhoneUtils.isValidPhone(selectedArea, phone)) {
            LogUtil.warn("NormalBaseFragment", "disallow send sms phone : " + phone);
            return;
        }

        if (PhoneUtils.needsFormat(selectedArea)) {
            phone = PhoneUtils.format(phone);
        }

        reportNextStepClick();
        // The request string is the area label, a dash, then the number, for example
        // "+86-13800138000".
        normalLoginPresenter.sendCode(phoneAreaText.getText() + "-" + phone);
    }

    private void reportNextStepClick() {
        Map<String, String> eventsMap = new HashMap<>();
        eventsMap.put("launch_click", "phone_next_step");
        LoginAnalytics.reportLaunchSuccess(eventsMap);
    }

    private void reportBackClick() {
        Map<String, String> eventsMap = new HashMap<>();
        eventsMap.put("launch_click", "phone_back_button");
        LoginAnalytics.reportLaunchSuccess(eventsMap);
    }

    /**
     * The enabled state follows PhoneUtils validity for the current area, and the text color is
     * then derived from that state.
     */
    final void updateNextButtonState(String phone) {
        if (PhoneUtils.isValidPhone(selectedArea, phone)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        updateNextButtonColor();
    }

    private void updateNextButtonColor() {
        // Disabled shows white text, enabled shows black.
        if (!nextButton.isEnabled()) {
            nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            nextButton.setTextColor(Color.parseColor("#000000"));
        }
    }

    protected void reportPrivacyClick() {
        // Registers onGlobalLayout on the phone field; onDestroyView removes it.
        phoneEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        //监听page键，点按钮的时候会走这里
        phoneEditText.setOnEditorActionListener(new PhoneEditorActionListener(this));

        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));

        // The hint gets a 16dp size and the default typeface through spans that cover the whole
        // string.
        SpannableString span = new SpannableString(
                getResString("lg_error_mobile_empty"));//输入框提示
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,
                true);//字体大小（dp）
        // 设置字体（默认）
        span.setSpan(new TypefaceSpan("default"), 0,
                span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体大小
        span.setSpan(ass, 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneEditText.setHint(new SpannedString(span));

        //清除电话
        clearPhoneView.setOnClickListener(new ClearPhoneClickListener(this));

        // Enabled is set here by emptiness, but updateNextButtonState below overwrites it by
        // validity; only the clear button's visibility depends on emptiness.
        if (!TextUtils.isEmpty(phoneEditText.getRealText())) {
            clearPhoneView.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }

        updateNextButtonState(phoneEditText.getRealText());
    }

    private void onGuestLoginClick() {
        final String loginType = "guest";
        final String target;
        // Maps actionType to an analytics target; any other action type logs an empty target.
        if (TextUtils.equals(actionType, "action_type_login")) {
            target = "login_box_login";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            target = "guest_binding_login";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            target = "scene_switch_account_login";
        } else {
            target = "";
        }
        logEventWithParams("login_other_account", target, loginType);
    }


    private void onDouyinLoginClick() {
        final String loginType = "douyin";
        final String target;
        if (TextUtils.equals(actionType, "action_type_login")) {
            target = "login_box_login";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            target = "guest_binding_login";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            target = "scene_switch_account_login";
        } else {
            target = "";
        }
        logEventWithParams("login_other_account", target, loginType);
    }


    /**
     * Same actionType mapping as the login entries, with close-window targets; an unknown type
     * gives an empty target.
     */
    private void reportCloseClick() {
        final String eventName = "click_close_button";
        final String target;
        if (TextUtils.equals(actionType, "action_type_login")) {
            target = "login_box_close_window";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            target = "guest_binding_close_window";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            target = "scene_switch_account_close_window";
        } else {
            target = "";
        }
        logEvent(eventName, target);
    }

    @Override
    protected String getContentLayoutName() {
        return "lg_tt_ss_login_otherway";
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onAreaSelected(CountryCode code, boolean isChoose, boolean isBackHomePage) {
        // Runs for every picker exit: the field is always cleared and reconfigured for the area,
        // and selectedArea becomes null on a dismissal.
        selectedArea = code;
        phoneEditText.setText("");
        PhoneUtils.setupPhoneInput(phoneEditText, code);

        // The area label changes only for a real choice; a null area leaves the previous label
        // text.
        if (code != null) {
            phoneAreaText.setText(code.code);
        }
        FragmentUtils.showFragment(this);
        // isChoose comes from the picker's back path and replays a back-button tap; isBackHomePage
        // comes from its primary action and replays a close tap.
        if (isChoose) {
            onClick(backButton);
        } else if (isBackHomePage) {
            onClick(closeButton);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        super.showFragment(fragment);
    }

    @Override
    public void onEvent(String message, int statusCode) {
        // A verification event resends the code request by running the submit path again, and only
        // while the phone field is bound; both arguments are ignored.
        if (phoneEditText != null) {
            reportUserAgreementClick();
            LightGameLogger.logSmsCaptchaVerifySuccess();
        }
    }

    @Override
    public void accept(PresenterContract presenter) {
        // Replaces the presenter created in onCreate; later sends go to this one.
        normalLoginPresenter = presenter;
    }

    @Override
    public void showErrorMessage(int error, String msg) {
        ToastManager.getInstance().showMessage(getErrorMessage(error, msg));
    }

    /**
     * Four areas in a fixed order, with codes matching those that
     * AreaSelectFragment.trackPhoneArea names.
     */
    private ArrayList<CountryCode> buildAreaList() {
        ArrayList<CountryCode> areas = new ArrayList<>();
        areas.add(new CountryCode(getResString("lg_login_area_china"), "+86"));
        areas.add(new CountryCode(getResString("lg_login_area_taiwan"), "+886"));
        areas.add(new CountryCode(getResString("lg_login_area_hongkong"), "+852"));
        areas.add(new CountryCode(getResString("lg_login_area_aomen"), "+853"));
        return areas;
    }

    private void showAreaSelector() {
        FragmentUtils.hideFragment(this);
        // The picker reuses this screen's title and back-button setting; this fragment is hidden,
        // not removed, so its field state survives.
        AreaSelectFragment areaSelect = AreaSelectFragment.newInstance(this.getTitleText(), buildAreaList(), showBackButton);
        FragmentUtils.addFragment(this.getFragmentManager(), areaSelect,
                ResourceManager.getInstance().getIdentifier("id", "fragment_container"));
        // The listener is registered after the add call and is only read when the picker is
        // tapped.
        areaSelect.onCaptchaEvent(this);
    }

    protected void handleLoginResult(Message message) {
        // Messages without an object are ignored, as are what values other than 10 (success) and
        // 11 (failure).
        if (message.obj == null) {
            return;
        }
        String method = "";
        switch (message.what) {
            // 登陆成功
            case 10:
                if (message.obj instanceof UserLoginRequest) {
                    method = ((UserLoginRequest) message.obj).loginType.getValue().toLowerCase();
                } else if (message.obj instanceof ThirdPartyLoginRequest) {
                    method = ((ThirdPartyLoginRequest) message.obj).loginType.getValue().toLowerCase();
                } else if (message.obj instanceof UserInfoResult) {
                    final UserInfoResult result = (UserInfoResult) message.obj;
                    User user = result.user;
                    String userName;
                    // A missing user or login type gives an empty method string.
                    if (user != null && user.loginType != null) {
                        userName = user.loginType.toLowerCase();
                    } else {
                        userName = "";
                    }
                    method = userName;
                } else if (message.obj instanceof TokenLoginRequest) {
                    TokenLoginRequest request = (TokenLoginRequest) message.obj;
                    method = request.loginType.toLowerCase();
                }
                Map<String, String> eventsMap = new HashMap<>();
                eventsMap.put("launch_result", "client_success");
                eventsMap.put("launch_status", LoginAnalytics.toLoginTypeName(method));
                // Success is reported through reportLaunchFailure, marked as success by the
                // "client_success" result value.
                LoginAnalytics.reportLaunchFailure(eventsMap);
                break;
            case 11:
                String errorCode = "";
                if (message.obj instanceof UserLoginRequest) {
                    final UserLoginRequest request = (UserLoginRequest) message.obj;
                    // The int error code is turned into a string, so 1001 becomes "1001"; the
                    // failure path keeps the login type's original case.
                    errorCode = "" + request.errorCode;
                    method = request.loginType.getValue();
                } else if (message.obj instanceof ThirdPartyLoginRequest) {
                    final ThirdPartyLoginRequest request = (ThirdPartyLoginRequest) message.obj;
                    errorCode = "" + request.errorCode;
                    method = request.loginType.getValue();
                } else if (message.obj instanceof UserInfoResult) {
                    final UserInfoResult result = (UserInfoResult) message.obj;
                    errorCode = "" + result.errorCode;
                    // A UserInfoResult failure is always attributed to guest login.
                    method = LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue();
                } else if (message.obj instanceof TokenLoginRequest) {
                    final TokenLoginRequest request = (TokenLoginRequest) message.obj;

                    errorCode = "" + request.errorCode;
                    method = request.loginType;
                }
                Map<String, String> eventsFailureMap = new HashMap<>();
                eventsFailureMap.put("launch_result", "client_fail");
                eventsFailureMap.put("launch_status", LoginAnalytics.toLoginTypeName(method));
                eventsFailureMap.put("launch_error", errorCode);
                LoginAnalytics.reportLaunchFailure(eventsFailureMap);
                break;
        }
    }
}
