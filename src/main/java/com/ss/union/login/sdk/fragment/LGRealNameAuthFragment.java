/*
 * Drives a real-name identity check screen: it reads launch arguments, collects a name and ID
 * number, and sends them to a device or account verification request depending on whether a user
 * was loaded. Network replies come back as messages on messageHandler, and handleMsg routes them
 * to submitAgeChoice on success or onSubmitFailed on failure. After a verdict, handleAgeResult,
 * handleAfterSubmit and handleAntiAddiInfo decide whether to finish the activity, open another
 * MobileActivity page or start a play-time count. The fragment shares finishRequested with
 * onDestroy, which relaunches the page whenever it is destroyed without finishActivity having run.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.views.LGFormattedEditText;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.StringUtils;
import game.sdk.anti.bean.AccountVerifyBean;
import game.sdk.anti.bean.BaseVerifyBean;
import game.sdk.anti.bean.DeviceVerifyBean;
import game.sdk.anti.bean.GameTimeBean;
import game.sdk.anti.model.GameTimeInfo;
import game.sdk.anti.model.RealNameInfo;
import game.sdk.anti.report.AntiAddiReporter;
import game.sdk.anti.net.AntiAddiNetManager;
import game.sdk.anti.BaseAntiAddi;
import game.sdk.anti.RealNameManager;
import app.data.AppData;
import app.dialog.DialogDispatcher;
import app.ui.ToastManager;
import app.login.listener.FlagsCallback;
import app.login.model.LoginResult;
import sdk.login.api.ApiException;
import lib.light.game.account.common.stat.AnalyticsReporter;
import gamesdk.union.core.login.account.view.dialog.nickname.NicknameChecker;

import java.util.HashMap;

public class LGRealNameAuthFragment extends AbsMobileFragment implements
        HandlerSupport.MessageCallback {
    /**
     * Selects the prompt text, the reporting bucket and the routing after submit. It falls back to
     * 100 when arguments exist but lack "real_name_type", and stays 0 when there are no arguments
     * at all.
     */
    int realNameType;
    LinearLayout rootLayout;
    ImageView closeImage;
    /**
     * Set only by finishActivity and cleared at the end of onDestroy. While false, onDestroy
     * treats the teardown as unexpected and reopens the real-name page.
     */
    boolean finishRequested;
    // 消息处理器
    CallbackHandler messageHandler;
    ImageView nameDeleteImage;
    ImageView cardDeleteImage;
    TextView cardErrorText;
    TextView nameErrorText;
    TextView nextText;
    EditText nameEdit;
    LGFormattedEditText cardEdit;
    FrameLayout submitLayout;
    TextView messageText;
    ProgressBar loadingBar;
    ImageView backImage;
    /**
     * Both flags start true, so submit stays disabled until code that updates them marks the input
     * valid. updateCardInputState does this for the ID field.
     */
    boolean nameInvalid = true, cardInvalid = true;
    private Bundle arguments;
    private User user;
    /**
     * Saved verification state for visitors. It is loaded in initArguments when AppData is in
     * "none" mode and replaced by updateDeviceRealNameInfo after a device check.
     */
    private RealNameInfo deviceRealNameInfo;
    /**
     * When true, submitAgeChoice and finishWithError copy the login result extras into the
     * activity result before routing.
     */
    private boolean fromLogin;
    private boolean showBackButton;

    private void onSubmitFailed(int errorCode, String errorMsg) {
        // Reports the failure before any UI change, so the stats record it even if the code later
        // leaves the page through finishWithError.
        AntiAddiReporter.reportVerifyResult(false, realNameType, errorCode);
        AntiAddiReporter.reportRealNameFail(errorCode + "");

        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
        // The network check runs first. A message from the server for codes 40002, 40003, 41000 or
        // 6 still overwrites the text below. For example, code 40002 while offline ends by showing
        // the server's errorMsg, not the network tip.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            cardErrorText.setText(ResourceManager.getInstance().getString("game_sdk_network_error_tips"));
        } else {
            if (errorCode == -18) {
                cardErrorText.setText(ResourceManager.getInstance().getString("lg_common_net_work_unavailable"));
                ToastManager.getInstance().showText("lg_common_net_work_unavailable");
            }
        }
        // Per getErrorMessage, 40001 means the account is already verified. That case is not shown
        // as an input error; it leaves the page through the finish-with-error path.
        if (errorCode == 40001) {
            finishWithError(errorCode);
        } else {
            if (errorCode == 40002 || errorCode == 40003 || errorCode == 41000 || errorCode == 6) {
                cardErrorText.setText(errorMsg);
            }
        }
        // 实名验证失败
        Log.d("RealNameAuthFragment", "submit fail: error_code =" + errorCode + "--errorMsg = " + errorMsg);
    }

    /**
     * Runs in onCreate, before any view exists. It caches the launch flags and picks which
     * identity the check uses. Exceptions from reading arguments or preferences are only printed,
     * so the fields keep their defaults.
     */
    private void initArguments() {
        try {
            arguments = getArguments();
            if (arguments != null) {
                fromLogin = arguments.getBoolean("from_login");
                realNameType = arguments.getInt("real_name_type", 100);
                showBackButton = arguments.getBoolean("show_back_btn", false);
            }
            if (preferences == null) {
                preferences = LightGameSdk.getTtAppId().getSharedPrefs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In "none" mode user stays null, so isVisitor is true and submission always goes through
        // the device verification path.
        if (AppData.getInstance().isModeNone()) {
            deviceRealNameInfo = RealNameManager.getInstance().getRealNameConfig();
        } else {
            user = AppData.getInstance().getUser();
        }
        // The handler is created here rather than in onCreateView, so requests started from any
        // later lifecycle step have a target.
        messageHandler = new CallbackHandler(this);
    }

    private void updateMessage() {
        // Each type maps to one string resource. Types with no branch, such as 0 from a missing
        // bundle, leave the layout's default text.
        if (realNameType == 102) {
            messageText.setText(ResourceManager.getInstance().getResId("string", "lg_tt_ss_real_name_msg_visitor"));
        } else if (realNameType == 100 || realNameType == 101) {
            messageText.setText(ResourceManager.getInstance().getResId("string", "lg_tt_ss_real_name_after_login"));
        } else if (realNameType == 103) {
            messageText.setText(ResourceManager.getInstance().getResId("string", "lg_tt_ss_real_name_msg_create_visitor_fail"));
        } else if (realNameType == 104) {
            messageText.setText(ResourceManager.getInstance().getResId("string", "lg_tt_ss_real_name_msg_visitor_anti_addi"));
        } else if (realNameType == 105 || realNameType == 106 || realNameType == 107) {
            messageText.setText(ResourceManager.getInstance().getResId("string", "lg_tt_ss_real_name_msg_teenager_anti_add"));
        } else if (realNameType == 108) {
            messageText.setText(ResourceManager.getInstance().getResId("string", "lg_tt_ss_real_name_msg_outer"));
        }
    }

    /**
     * 是否显示关闭按钮
     */
    private boolean shouldShowClose() {
        //是否允许关闭实名弹框
        boolean isRealNameWindowClose;
        if (AppData.getInstance().isModeNone()) {
            isRealNameWindowClose = SdkSettings.getInstance().isDeviceRealNameClosable();
        } else {
            isRealNameWindowClose = SdkSettings.getInstance().isAccountRealNameClosable();
        }
        if (arguments == null) return isRealNameWindowClose;
        if ("page_from_login_real_name_select".equals(arguments.getString("key_page_from", "")) && !arguments.getBoolean("key_real_name_show_close_btn")) {
            isRealNameWindowClose = false;
        }
        // The explicit flag wins over everything; otherwise the computed setting decides.
        return arguments.getBoolean("key_real_name_show_close_btn") || isRealNameWindowClose;
    }

    @Override
    protected ViewGroup getBottomContainer() {
        return rootLayout;
    }

    /**
     * Submit is enabled only when both fields have text and neither invalid flag is set. The null
     * check covers calls made before the view is inflated.
     */
    final void updateSubmitState() {
        if (TextUtils.isEmpty(nameEdit.getText().toString()) || TextUtils.isEmpty(cardEdit.getText().toString()) || nameInvalid || cardInvalid) {
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextText.setEnabled(false);
            }
            return;
        }
        if (submitLayout != null) {
            submitLayout.setEnabled(true);
            nextText.setEnabled(true);
        }
    }

    private boolean isVisitor() {
        return user == null;
    }

    @Override
    public void handleMsg(Message msg) {
        // Replies can arrive after the fragment has detached. Without this guard the view and
        // activity calls below would fail.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // Message 3 starts a submission. It swaps the button for the spinner, hides the
            // keyboard and reads the ID through getRealText rather than the displayed text.
            case 3:
                loadingBar.setVisibility(View.VISIBLE);
                nextText.setVisibility(View.GONE);
                hideKeyboard(getActivity());
                String name = nameEdit.getText().toString(), iDCard = cardEdit.getRealText();

                // 判断是游客还是用户
                if (isVisitor()) {
                    deviceRealNameAuth(iDCard, name);
                } else {
                    accountRealNameAuth(iDCard, name);
                }
                AnalyticsReporter.reportEvent("ohayoo_sdk_realname",
                        new HashMap<String, String>() {
                            {
                                put("realname_click",
                                        "realname_submit");
                            }
                        });
                break;

            // Message 10 carries a reply with data. A verify bean stores the verdict (device cache
            // or account user) and then routes through submitAgeChoice. A GameTimeBean is the
            // play-time reply requested by getAntiAddiInfo.
            case 10:
                if (msg.obj instanceof BaseVerifyBean) {
                    loadingBar.setVisibility(View.GONE);
                    nextText.setVisibility(View.VISIBLE);
                    BaseVerifyBean baseVerifyBean = (BaseVerifyBean) msg.obj;
                    if (msg.obj instanceof DeviceVerifyBean) {
                        updateDeviceRealNameInfo(baseVerifyBean.validated, baseVerifyBean.isAdult);
                    } else if (msg.obj instanceof AccountVerifyBean) {
                        // user is non-null here because accountRealNameAuth is only called when
                        // isVisitor is false.
                        user.realNameValid = baseVerifyBean.validated;
                        user.adult = baseVerifyBean.isAdult;
                        AppData.getInstance().updateUser(user, true);
                    }
                    submitAgeChoice(baseVerifyBean.validated, baseVerifyBean.isAdult);
                } else if (msg.obj instanceof GameTimeBean) {
                    handleAntiAddiResult((GameTimeBean) msg.obj);
                }
                break;

            // Message 11 is the failure path. Verify failures go to onSubmitFailed with the server
            // code, and play-time failures fall back to cached data.
            case 11:

                if (msg.obj instanceof DeviceVerifyBean || (msg.obj instanceof AccountVerifyBean)) {
                    onSubmitFailed(((BaseVerifyBean) msg.obj).code, ((BaseVerifyBean) msg.obj).message);
                } else if (msg.obj instanceof GameTimeBean) {
                    handleGetAntiAddiInfoFail((GameTimeBean) msg.obj);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the current user from AppData, not the field, so a guest who logged in after launch is
     * still queried by account. The reply comes back to handleMsg as message 10 or 11.
     */
    protected void getAntiAddiInfo() {
        LogUtil.debug("RealNameAuthFragment", "getZenvaRioInfo()");
        GameTimeBean gameTimeBean = new GameTimeBean();
        User user = AppData.getInstance().getUser();
        if (user != null && user.loggedIn) {
            gameTimeBean.userId = user.userId;
            gameTimeBean.token = user.token;
            gameTimeBean.identifyType = GameTimeBean.IdentifyType.ACCOUNT;
        } else {
            gameTimeBean.identifyType = GameTimeBean.IdentifyType.DEVICE;
        }
        new AntiAddiNetManager(getActivity()).loadGameTime(messageHandler, gameTimeBean);
    }

    @Override
    protected void onEvent(String event, int eventType) {

    }

    @Override
    public boolean isRealNameAuthPage() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Resources are resolved by name through ResourceManager instead of generated R ids. A
        // name missing from the layout leaves the field null, and the view setup in onViewCreated
        // would then fail.
        View view = inflater.inflate(ResourceManager.getInstance().getResId("layout",
                "lg_real_name_authentication"), container, false);
        rootLayout = (LinearLayout) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_rl_ll"));
        closeImage = (ImageView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_rl_close"));
        nameDeleteImage = (ImageView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_name_del_iv"));
        cardDeleteImage = (ImageView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_card_del_iv"));
        nameEdit = (EditText) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_rl_name_et"));
        cardEdit = (LGFormattedEditText) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_rl_card_et"));
        cardErrorText = (TextView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_card_error_tv"));
        nameErrorText = (TextView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_name_error_tv"));
        nextText = (TextView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_rl_next"));
        loadingBar = (ProgressBar) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_rl_loading"));
        submitLayout = (FrameLayout) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_submit_fl"));
        messageText = (TextView) view.findViewById(ResourceManager.getInstance().getResId("id", "real_name_msg_tv"));
        backImage = (ImageView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_real_name_iv_back"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any destroy that did not go through finishActivity, for example the system tearing the
        // page down, relaunches the real-name page with the same user, arguments and close-button
        // choice. Errors from that relaunch are ignored.
        if (!finishRequested && getActivity() != null) {
            try {
                MobileActivity.startWithUser(getActivity().getApplication(), MobileActivity.PAGE_REAL_NAME, user, fromLogin, arguments, shouldShowClose(), realNameType);
            } catch (Exception e) {
            }
        }
        // Reset so a later instance's state does not depend on this teardown.
        finishRequested = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onThemeChanged() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameDeleteImage.setOnClickListener(new RealNameAuthClearNameListener(this));
        cardDeleteImage.setOnClickListener(new RealNameAuthClearCardListener(this));
        // Called before the watchers are attached so the button starts disabled: both fields are
        // empty and both invalid flags are still true.
        updateSubmitState();
        cardEdit.setOnFocusChangeListener(new RealNameFocusListener(this));
        cardEdit.addTextChangedListener(new IdCardTextWatcher(this));
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        closeImage.setOnClickListener(new RealNameCloseClickListener(this));
        submitLayout.setOnClickListener(new RealNameSubmitClickListener(this));
        if (shouldShowClose()) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
        updateMessage();
        // The "show" event is reported only for logged-in sessions. Guests are split by whether
        // the type is 108, and registered users share one label.
        if (AppData.getInstance().isLoggedIn()) {
            boolean isBe = realNameType == 108;
            if (AppData.getInstance().isGuestLogin()) {
                //游客
                AntiAddiReporter.reportRealNameShow(isBe ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                //注册用户
                AntiAddiReporter.reportRealNameShow("realname_window_login_nontourist");
            }
        }
        backImage.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        backImage.setOnClickListener(new RealNameBackClickListener(this));
    }

    /**
     * Used when the play-time request fails: the decision falls back to the locally cached
     * anti-addiction info, keeping only the server timestamp from the failed reply.
     */
    private void handleGetAntiAddiInfoFail(GameTimeBean gameTimeBean) {
        GameTimeInfo gameTimeInfo = RealNameManager.getInstance().getAntiAddiInfo();
        handleAntiAddiInfo(gameTimeInfo.isTimeLimited(), gameTimeBean.serverTimestamp,
                gameTimeInfo.remainingTime, gameTimeInfo.isHoliday);
    }

    /**
     * Leaves the flow without a successful verdict. When opened from login it forwards the
     * original login result, error code and user. If the nickname check asks for a nickname, the
     * dialog takes over and the RealNameAuthResultCallback is handed the activity, intent and
     * errorCode. In that case the content is hidden and nothing else runs here.
     */
    void finishWithError(int errorCode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AnalyticsReporter.reportEvent("ohayoo_sdk_realname",
                new HashMap<String, String>() {{
                    put("realname_status", "unnamed");
                }});

        Intent intent = new Intent();
        if (fromLogin) {
            if (arguments != null) {
                intent.putExtra("result_code", arguments.getString("result_code", "login"));
                intent.putExtra("error_code", arguments.getInt("error_code", 0));
                intent.putExtra("user", (Parcelable) arguments.getParcelable("user"));
            }
            User user = intent.getParcelableExtra("user");
            if (NicknameChecker.needsNickname(user)) {
                DialogDispatcher.showUpdateNickName(activity,
                        NicknameChecker.getNicknameTitle(arguments != null ?
                                arguments.getString("result_code", "login") : ""),
                        new RealNameAuthResultCallback(this, activity, intent, errorCode));
                hideContentView();
                return;
            }

            // The result is set before routing so the caller sees it even when handleAfterSubmit
            // only starts another page.
            activity.setResult(Activity.RESULT_OK, intent);
        }

        handleAfterSubmit(errorCode, activity, intent);
    }

    /**
     * Builds a fresh record with the device id and the verdict and persists it through
     * RealNameManager. Later visitor decisions in handleAntiAddiInfo read this replacement object.
     */
    private void updateDeviceRealNameInfo(boolean realNameValid, boolean isAdult) {
        deviceRealNameInfo = new RealNameInfo();
        deviceRealNameInfo.did = com.bytedance.applog.AppLog.getDid();
        deviceRealNameInfo.realNameValid = realNameValid;
        deviceRealNameInfo.isAdult = isAdult;
        LogUtil.debug("RealNameAuthFragment", "updateDeviceRealNameInfo() " + deviceRealNameInfo.toJson().toString());
        RealNameManager.getInstance().saveAntiAddiConfig(deviceRealNameInfo);
    }

    public static LGRealNameAuthFragment newInstance(Bundle bundle) {
        LGRealNameAuthFragment fragment = new LGRealNameAuthFragment();
        // With a null bundle no arguments are set, so initArguments leaves realNameType at 0 and
        // fromLogin at false.
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Broadcasts the error through RealNameManager first, then routes by type. 108 answers and
     * clears the one-shot auth callback and then finishes. 103 returns error_code 50000 and opens
     * page 205 without finishing.
     */
    void handleAfterSubmit(int errorCode, FragmentActivity activity, Intent intent) {
        RealNameManager.getInstance().notifyAuthError(errorCode, getErrorMessage(errorCode));
        if (realNameType == 108) {
            FlagsCallback callback = RealNameManager.getInstance().getAuthCallback();
            if (callback != null) {
                callback.handleLoginType(new ApiException(errorCode, getErrorMessage(errorCode)));
            }
            RealNameManager.getInstance().setAuthCallback(null);
            finishActivity(activity);
            return;
        }

        if (realNameType == 103) {
            intent.putExtra("error_code", 50000);
            activity.setResult(Activity.RESULT_OK, intent);
            MobileActivity.start(getActivity(), 205);
            return;
        }

        // Visitor branch. When device anti-addiction is disabled it reports an unverified,
        // non-adult result and then finishes. Types 105 and 107 instead start the device play-time
        // count, passing whether the type is 107, and return without finishing.
        if (user == null) {
            LogUtil.debug("RealNameAuthFragment", "realname fragment -> handleDeviceAntiAddi()");
            if (SdkSettings.getInstance().isDeviceAntiAddiDisabled()) {
                LogUtil.debug("RealNameAuthFragment", "handleDeviceAntiAddi()");
                RealNameManager.getInstance().handleAntiAddiResult(false, false);
            } else if (realNameType == 105 ||
                    realNameType == 107) {
                RealNameManager.getInstance().getDeviceAntiAddi().startCountWithUser(getActivity(),
                        realNameType == 107, false);
                return;
            }
        } else {
            LogUtil.debug("RealNameAuthFragment", "realname fragment -> handleAccountAntiAddi()");
            // Account branch. Types 104 to 107 each open a follow-up page and return. Type 105
            // picks 203 or 204 from the cached holiday flag. Any other type, or a disabled account
            // setting, reaches finishActivity.
            if (SdkSettings.getInstance().isAccountAntiAddiDisabled()) {
                RealNameManager.getInstance().startRealNameFlow();
            } else {
                if (realNameType == 104) {
                    MobileActivity.start(getActivity(), 206);
                    return;
                } else if (realNameType == 105) {
                    GameTimeInfo gameTimeInfo = RealNameManager.getInstance().getAntiAddiInfo();
                    MobileActivity.start(getActivity(), gameTimeInfo.isHoliday ? 203 : 204);
                    return;
                } else if (realNameType == 107) {
                    MobileActivity.start(getActivity(), 202);
                    return;
                } else if (realNameType == 106) {
                    MobileActivity.start(getActivity(), 201);
                    return;
                }
            }
        }

        finishActivity(activity);
    }

    private void deviceRealNameAuth(String identifyCode, String identifyName) {
        LogUtil.debug("RealNameAuthFragment", "deviceRealNameAuth()");
        DeviceVerifyBean deviceVerifyBean = new DeviceVerifyBean();
        deviceVerifyBean.identifyCode = identifyCode;
        deviceVerifyBean.identifyName = identifyName;
        new AntiAddiNetManager(getContext()).loadDeviceVerify(
                messageHandler,
                deviceVerifyBean
        );
    }

    /**
     * Accepts 15 digits, or 17 digits followed by a digit or X, after uppercasing. Example:
     * "12345678901234567x" becomes "...567X" and matches, while a 16-digit string fails both
     * alternatives. A null argument would throw.
     */
    public static boolean isValidIdCard(String idCard) {
        idCard = idCard.toUpperCase();
        String pattern = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return idCard.matches(pattern);
    }

    @Override
    protected void openIndexedPage() {
        super.openIndexedPage();
    }

    /**
     * The global result and stats are sent even if the activity is already gone. Only the UI and
     * result steps below depend on the activity.
     */
    private void submitAgeChoice(boolean realNameValid, boolean adult) {
        RealNameManager.getInstance().notifyGlobalAuthResult(realNameValid, adult);
        AntiAddiReporter.reportVerifyResult(true, realNameType, 0);
        if (realNameValid) {
            AntiAddiReporter.reportRealNameResult(adult ? "adult" : "minor");
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 提交成功
        Intent intent = new Intent();
        if (fromLogin) {
            if (arguments != null) {
                intent.putExtra("result_code", arguments.getString("result_code", "login"));
                intent.putExtra("error_code", arguments.getInt("error_code", 0));
                // The success text is only a default, used when the launch arguments carry no
                // error message.
                intent.putExtra("error_msg", arguments.getString("error_msg", "成功"));
            }
            // The user object is updated before being put in the intent, so the caller receives
            // the new verdict. needsNickname may then be given a null user for visitors.
            if (user != null) {
                user.realNameValid = realNameValid;
                user.adult = adult;
                intent.putExtra("user", user);
            }

            if (NicknameChecker.needsNickname(user)) {
                DialogDispatcher.showUpdateNickName(activity,
                        NicknameChecker.getNicknameTitle(arguments != null ?
                                arguments.getString("result_code", "login") : ""),
                        new RealNameAuthFlagCallback(this, activity, intent, realNameValid, adult));
                hideContentView();
                return;
            }

            activity.setResult(Activity.RESULT_OK, intent);
        }
        handleAgeResult(realNameValid, adult, activity);
    }

    /**
     * A verified adult refreshes the shared real-name state and finishes; type 108 finishes after
     * handing the flags to the callback. Anyone else is saved, mirrored to the device cache for
     * guest logins, and sent on to the play-time check, whose reply arrives later in handleMsg.
     */
    void handleAgeResult(boolean realNameValid, boolean adult, FragmentActivity activity) {
        if (realNameValid && adult) {
            RealNameManager.getInstance().refreshRealNameState();
        }
        if (realNameType == 108) {
            FlagsCallback callback = RealNameManager.getInstance().getAuthCallback();
            if (callback != null) {
                callback.setFlags(realNameValid, adult);
            }
            RealNameManager.getInstance().setAuthCallback(null);
            finishActivity(activity);
            return;
        }

        if (realNameValid && adult) {
            finishActivity(activity);
        } else {
            if (user != null) {
                user.realNameValid = realNameValid;
                user.adult = adult;
                AppData.getInstance().updateUser(user, true);
                if (LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType)) {
                    updateDeviceRealNameInfo(realNameValid, adult);
                }
                LogUtil.debug("RealNameAuthFragment", "realname fragment -> handleAccountAntiAddi()");
            }
            getAntiAddiInfo();
        }
    }

    /**
     * State 2 marks the ID as valid and state 1 as invalid; any other value changes nothing. The
     * error text is shown only when a non-empty message is given, but the red background and the
     * invalid flag are set either way.
     */
    void updateCardInputState(int inputViewState, String errorInfo) {
        if (cardEdit == null || cardErrorText == null) {
            return;
        }
        switch (inputViewState) {
            case 2:
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardEdit.setBackgroundResource(ResourceManager.getInstance().getResId("drawable",
                        "selector_real_name_input"));
                cardInvalid = false;
                break;
            case 1:
                if (!StringUtils.isEmpty(errorInfo)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(errorInfo);
                }
                cardEdit.setBackgroundResource(ResourceManager.getInstance().getResId("drawable",
                        "lg_rl_input_error"));
                cardInvalid = true;
                break;
        }
    }

    private void handleAntiAddiResult(GameTimeBean gameTimeBean) {
        handleAntiAddiInfo(gameTimeBean.isTimeLimited(),
                gameTimeBean.serverTimestamp,
                gameTimeBean.remainingGameTime,
                gameTimeBean.isLegalHoliday);
    }

    /**
     * With anti-addiction off it refreshes state and finishes. The server timestamp is multiplied
     * by 1000 before the cut-off check, so it is in seconds: for example 1700000000 becomes
     * 1700000000000 ms.
     */
    private void handleAntiAddiInfo(boolean antiEnable, long serverTime, long todayLeftTime, boolean isSpecialDay) {
        if (!antiEnable) {
            LogUtil.debug("RealNameAuthFragment", "handleAntiAddiInfo() antiEnable：" + antiEnable);
            RealNameManager.getInstance().refreshRealNameState();
            finishActivity(getActivity());
            return;
        }
        long remainTime = BaseAntiAddi.getRemainTimeTill22Point(serverTime * 1000);
        // Time left both today and before the cut-off means play may continue: visitors report
        // their cached verdict, accounts restart the real-name flow, and then the page finishes.
        if (todayLeftTime != 0 && remainTime != 0) {
            if (user == null) {
                RealNameManager.getInstance().handleAntiAddiResult(deviceRealNameInfo.realNameValid, deviceRealNameInfo.isAdult);
            } else {
                RealNameManager.getInstance().startRealNameFlow();
            }
        } else {
            if (user == null) {
                // Past the cut-off (remainTime 0), the page chosen is 201 or 202 by realNameValid.
                // Otherwise today's allowance is used up, and a minor gets 203 or 204 by
                // isSpecialDay. Example: todayLeftTime 0, remainTime 3600000, a minor,
                // isSpecialDay true opens 203. An adult falls through to finish.
                if (remainTime == 0) {
                    MobileActivity.start(getActivity(),
                            deviceRealNameInfo.realNameValid ? 201 : 202);
                    return;
                }
                if (!deviceRealNameInfo.isAdult) {
                    MobileActivity.start(getActivity(),
                            isSpecialDay ? 203 : 204);
                    return;
                }
            } else {
                if (remainTime == 0) {
                    MobileActivity.start(getActivity(),
                            user.realNameValid ? 201 : 202);
                    return;
                }
                if (!user.adult) {
                    MobileActivity.start(getActivity(),
                            isSpecialDay ? 203 : 204);
                    return;
                }
            }
        }
        finishActivity(getActivity());
    }

    /**
     * The single exit path that suppresses the relaunch in onDestroy. It marks the flag even when
     * the activity is null or already finishing.
     */
    private void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        finishRequested = true;
    }

    /**
     * Only reached for a non-null user; the check sends the user's token and id along with the ID
     * number and name.
     */
    private void accountRealNameAuth(String identifyCode, String identifyName) {
        LogUtil.debug("RealNameAuthFragment", "accountRealNameAuth()");
        AccountVerifyBean accountVerifyBean = new AccountVerifyBean();
        accountVerifyBean.token = user.token;
        accountVerifyBean.userId = user.userId;
        accountVerifyBean.identifyCode = identifyCode;
        accountVerifyBean.identifyName = identifyName;
        new AntiAddiNetManager(getContext()).loadAccountVerify(
                messageHandler,
                accountVerifyBean
        );
    }

    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from the activity's decor view, so the keyboard closes no matter
            // which field has focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * True for exactly five types, 103 through 107. 100 to 102 and 108 return false.
     */
    public static boolean isAntiAddiCode(int status) {
        return 105 == status
                || 106 == status
                || 107 == status
                || 104 == status
                || 103 == status;
    }

    /**
     * Maps server codes to user-facing text. Codes with no case, such as 41000 or -18, get the
     * generic server-error text.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case -1004:
                return "取消实名认证";
            case 4:
                return "参数错误";
            case 10002:
                return "自动登录token不合法";
            case 40000:
                return "不能对游客帐号进行实名";
            //当前帐号已经完成实名认证 40001
            case 40001:
                return "该帐号已经完成实名认证";
            //身份证号码不合法  40002
            case 40002:
                return "身份证号不合法";
            //实名认证失败 40003
            case 40003:
                return "实名认证失败";
            default:
                return "服务器出错,请稍后重试";
        }
    }

}
