/*
 * Phone-number step of SMS login. When the user presses next, the number is checked to be exactly
 * 11 digits. If it is, a loading dialog appears and the account service is asked to send a code,
 * with the reply handled by SmsCodeSendCallback. onCreateView binds the views. onActivityCreated
 * attaches the editor, text, click and clear listeners, sets the starting state of the button and
 * clear icon, and focuses the input with the soft keyboard. Invalid input swaps the input
 * background and shows an inline error, which the next attempt hides first. The resend event sends
 * a code again to the current number.
 */
package com.ss.union.login.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.UIUtils;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.views.LGFormattedEditText;

import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.analytics.LoginAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Deprecated
public class LGLoginBySmsCodeFragment extends LGBaseSendCodeFragment implements HandlerSupport.MessageCallback {

  LinearLayout codeLayout;
  private LinearLayout loginLayout;
  private TextView errorView;
  /**
   * Set from getActionCode in onCreate and passed as the last value of each analytics report.
   */
  int loginType = 1;
  ImageView sliceImage;
  /**
   * Set to true when the format check in onNextClicked fails.
   */
  boolean phoneInvalid;
  LGFormattedEditText phoneInput;
  TextView loginButton;
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Registers this fragment as a global layout listener; onDestroyView removes it, so the two
    // calls must stay paired.
    phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
    phoneInput.setOnEditorActionListener(new LoginBySmsCodeEditorActionListener(this));
    phoneInput.addTextChangedListener(new LoginBySmsCodeTextWatcher(this));
    loginButton.setOnClickListener(new LoginBySmsCodeClickListener(this));
    // Restored or prefilled text enables the button and shows the clear icon; empty text disables
    // the button and hides the icon.
    if (!StringUtils.isEmpty(phoneInput.getRealText())) {
      loginButton.setEnabled(true);
      sliceImage.setVisibility(View.VISIBLE);
    } else {
      loginButton.setEnabled(false);
      sliceImage.setVisibility(View.GONE);
    }

    sliceImage.setOnClickListener(new LoginBySmsCodeClearClickListener(this));
    focusPhoneInput();
  }

  private void focusPhoneInput() {
    phoneInput.requestFocus();
    InputMethodManager imm = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // getSystemService may return null; in that case the input keeps focus but no keyboard is
    // shown.
    if (imm == null) {
      return;
    }
    imm.showSoftInput(phoneInput, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logAccount("sms login");
    Bundle args = this.getArguments();
    if (args != null) {
      // A missing key defaults to the login action; with no arguments at all, actionType keeps its
      // inherited value.
      this.actionType = args.getString("action_type", "action_type_login");
    }
    loginType = getActionCode();
    AnalyticsReporter.report("Light_GAME", "window_show", "phone_login", 0, loginType);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_fragment_login_by_sms_captcha"), container, false);
    phoneInput = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_sms_login_phone_input"));
    loginLayout = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ll_login"));
    codeLayout = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "code_frame"));
    sliceImage = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_slice_iv"));
    loginButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_sms_login_enter_btn"));
    errorView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_phone_format_error"));
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (this.phoneInput != null) {
      this.phoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Places the cursor after any restored text.
    phoneInput.setSelection(phoneInput.getText().length());
  }

  /**
   * Any earlier error is hidden first so that a new failure shows its new message, because
   * showFormatError acts only while the error view is hidden.
   */
  final void onNextClicked() {
    hideFormatError();
    if (phoneInput != null) {
      String phone = phoneInput.getRealText();
      if (!isValidPhone(phone)) {
        phoneInvalid = true;
        if (codeLayout != null) {
          codeLayout.setBackground(getResources().getDrawable(ResourceManager.getInstance().getIdentifier("drawable", "lg_login_input_phone_err")));
        }
        showFormatError("手机号格式错误，重新输入");
      } else {
        this.showLoadingDialog();
        phoneInput.clearFocus();
        AnalyticsReporter.report("Light_GAME", "click_button", "phone_next_step", 0, loginType);
        this.sendSmsCode(phone);
        LightGameLogger.logPhoneNextStep();
      }
    }

  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  protected void onThemeChanged() {

  }

  private boolean isValidPhone(String phone) {
    boolean isValid;
    try {
      // Accepts exactly 11 ASCII digits: 12345678901 passes, while 10 digits, spaces or a leading
      // plus fail. A null phone makes matcher throw, and the catch turns that into false.
      Pattern p = Pattern.compile("^[0-9]{11}$");
      isValid = p.matcher(phone).matches();
    } catch (Exception e) {
      e.printStackTrace();
      isValid = false;
    }

    return isValid;
  }

  final void showFormatError(String message) {
    // Acts only while the error is hidden, so a second call made while it is visible keeps the old
    // text, and an empty message keeps the view's existing text. The button's top margin shrinks
    // to 8dp to make room, and hideFormatError restores it to 18dp.
    if (errorView != null && errorView.getVisibility() == View.GONE) {
      errorView.setVisibility(View.VISIBLE);
      if (!StringUtils.isEmpty(message)) {
        errorView.setText(message);
      }

      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
      layoutParams.setMargins(0, UIUtils.dp2px(this.getActivity(), 8.0F), 0, 0);
      loginButton.setLayoutParams(layoutParams);
    }

  }

  final void hideFormatError() {
    if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
      errorView.setVisibility(View.GONE);
      errorView.setText("");
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
      layoutParams.setMargins(0, UIUtils.dp2px(this.getActivity(), 18.0F), 0, 0);
      loginButton.setLayoutParams(layoutParams);
    }

  }

  /**
   * Does nothing when accountService was not created; the reply goes to SmsCodeSendCallback
   * together with the same phone.
   */
  void sendSmsCode(String phone) {
    if (this.accountService != null) {
      this.accountService.sendCode(phone, null, 24, new SmsCodeSendCallback(this, phone));
    }
  }

  @Override
  protected ViewGroup getBottomContainer() {
    return this.loginLayout;
  }

  @Override
  protected void onEvent(String event, int errorCode) {
    Map<String, String> params = new HashMap<>();
    params.put("launch_click", "resend_sms_verification_code");
    LoginAnalytics.reportLaunchSuccess(params);
    if (this.phoneInput != null) {
      this.sendSmsCode(this.phoneInput.getRealText());
      LightGameLogger.logResendSmsCode();
    }

  }

  @Override
  protected void openIndexedPage() {
    // The back-button event is reported after the base class has opened the page.
    super.openIndexedPage();
    AnalyticsReporter.report("Light_GAME", "click_button", "phone_back_button", 0, loginType);
  }
}
