/*
 * Keeps one SDK instance that holds login state and serves the host game for login, account
 * switching, binding, payment, feedback, permissions and video sharing. init2 creates the instance
 * once, records the calling Activity and runs the base init. The first onChanged call sets
 * mInitialized, posts message -1001 to begin login, and starts the cross-promotion, announcement
 * and config requests. Results come back in two ways: as messages through mHandler into handleMsg,
 * and as Intents into onActivityResult, which dispatches on the result_code extra. One-shot
 * callbacks such as mPayCallback, mAuthCallback, mFeedbackCallback and the video listeners are
 * stored before a MobileActivity page opens and are cleared when their result arrives; all of
 * these flows share mActivityRef.
 */
package com.ss.union.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.gamecommon.app.ActivityStackManager;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.PermissionUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.UrlBuilder;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.login.sdk.model.AnnounceInfo;
import com.ss.union.login.sdk.model.AccountInfo;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.init.InitActivity;
import com.ss.union.sdk.init.fragment.PermissionFragment;
import com.ss.union.sdk.views.SplashToast;
import com.ss.union.vapp.VAppUtils;

import sdk.login.api.ApiException;
import sdk.login.api.ApiUrls;
import sdk.login.api.http.AccountApi;
import app.login.listener.AccountListener;
import app.login.listener.ErrorCallback;
import app.login.listener.FailureCallback;
import app.login.listener.FlagsCallback;
import app.login.listener.ListPairCallback;
import app.login.listener.LoginListener;
import app.login.model.LoginResult;
import app.login.model.TokenLoginRequest;
import app.login.model.UserInfoResult;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.util.ParseUtils;
import gamesdk.union.core.login.account.view.dialog.nickname.NicknameChecker;
import light.game.sdk.app.announce.store.AnnounceRecordStore;
import game.sdk.anti.RealNameManager;
import app.data.AppData;
import app.data.SdkInitBase;
import ext.game.base.ui.context.ActivityHolder;
import app.dialog.DialogDispatcher;
import app.ui.MainThreadExecutor;
import light.game.sdk.app.video.callback.UploadCallback;
import com.ss.union.gamecommon.util.DeviceUtils;
import light.game.sdk.app.video.listener.ShareListener;
import light.game.sdk.app.video.listener.VideoUploadListener;
import light.game.sdk.app.video.model.UploadResult;
import app.account.AccountConfig;
import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK对象,维护登录态数据,向外提供接口
 */
public class LightGameSdk extends SdkInitBase implements CallbackHandler.MessageCallback {

    /**
     * Created once by init2 under the class lock and returned by getTtAppId, which throws until it
     * has been set.
     */
    @SuppressLint("CI_StaticFieldLeak")
    private static LightGameSdk sInstance;
    /**
     * Routes messages to handleMsg through the MessageCallback this class implements. It is passed
     * to AccountApi requests, and handleMsg reads what 10 and 11 as login success and failure.
     */
    CallbackHandler mHandler = new CallbackHandler(this);

    /** 支付callback */
    private ErrorCallback mPayCallback;
    /** 鉴权结果callback */
    private FlagsCallback mAuthCallback;
    /** 预上传视频回调 */
    private UploadCallback mUploadCallback;
    /** 预上传视频回调 */
    private VideoUploadListener mVideoUploadListener;
    /** 发送分享回调 */
    ShareListener mShareListener;
    /** 反馈结果通知 */
    private AccountListener mFeedbackCallback;
    /** 标识是否已通知登录 */
    private boolean mLoginNotified;
    /** 游客登录 10012 已重试过一次 */
    private boolean mGuestRetried;

    /**
     * Guards onChanged so its startup work runs only once. It also tells resumeAutoLogin whether
     * to log in now or try again later through scheduleInitCheck. It is volatile so a write from
     * one thread is seen by others.
     */
    private volatile boolean mInitialized = false;

    private long mLastActionTime = 0L;
    /**
     * Weak, so the SDK does not keep the Activity alive. It is replaced by setActivity and by
     * message -1002, and cleared after pay, auth and share results. Handlers call get() on it
     * directly, so init2 with an Activity, or setActivity, must run before them.
     */
    WeakReference<Activity> mActivityRef;   // 调用sdk的activity

    /**
     * Reached through init2. After the base constructor runs, the inherited sharedPrefs are handed
     * to SdkSettings, so the settings store exists before init runs.
     */
    protected LightGameSdk(Context ctx, AccountConfig config) {
        super(ctx, config);
        initConfigStore(ctx,sharedPrefs);
    }

    @Override
    public String getAppKey() {
        return "light_game_sdk";
    }

    @Override
    public int getSdkVersion() {
        return 1672;
    }

    /**
     * The app id the game configured (appID of its app-id config).
     */
    public String getAppId() {
        return getLocalAppId();
    }

    /**
     * Returns the instance built by init2, and throws IllegalArgumentException if init2 has not
     * run yet.
     */
    public static LightGameSdk getTtAppId() {
        if (sInstance == null) {
            throw new IllegalArgumentException("GameSdk not init");
        }
        return sInstance;
    }

    /**
     * Double-checked locking builds the instance only on the first call, but the steps after it
     * run on every call. A later call with another Activity replaces mActivityRef and repeats init
     * and initThirdPartSdk with the new config, while the constructor keeps the first config.
     */
    public static void init2(Context context, AccountConfig config) {
        if (sInstance == null) {
            synchronized (LightGameSdk.class) {
                if (sInstance == null) {
                    sInstance = new LightGameSdk(context, config);
                }
            }
        }

        // 自动登录(-1001)和登录窗口都从这个 Activity 打开
        if (context instanceof Activity) {
            // Done before init, because message -1001 returns early when no live Activity is held.
            sInstance.setActivity((Activity) context);
        }
        sInstance.init(context, config);
        sInstance.initThirdPartSdk(config);

        // 埋日志
        LightGameLogger.logInitDone();
    }

    public static void logAccountEvent(String message) {
        LightGameLogger.logInfo("LightGameLog", "fun_account 帐号", message);
    }

    /**
     * Gives SdkSettings its context and preferences; SdkSettings.getInstance() is used for the
     * rest of the class.
     */
    private void initConfigStore(Context context, SharedPreferences preferences) {
        SdkSettings.init(context, preferences);
    }

    /**
     * 等待初始化完成
     */
    private void scheduleInitCheck() {
        // Message -1000 does not log in itself. handleMsg answers it by posting -1001 1500 ms
        // later, so the login check runs again after that delay.
        mHandler.sendEmptyMessage(-1000);
        LightGameLogger.logSendWaitDidCallback();
    }


    /**
     * Hands the rest of startup to SdkStartupTask, which keeps a reference to this instance and is
     * posted to the main thread through MainThreadExecutor.
     */
    final void onInitSuccess() {
        //接下来做一些其他操作，并获取配置，建议放在主线程
        LightGameLogger.logError("GameSDK", "---------------LG InitSuccess--------------");
        MainThreadExecutor.getInstance().post(new SdkStartupTask(this));
    }

    /**
     * Stores the URL option in the shared SdkSettings store.
     */
    static void applyUrlOption(LightGameSdk sdk, JSONObject urlOption) {
        SdkSettings.getInstance().setUrlOption(urlOption);
    }

    /**
     * Stores the flag option in the shared SdkSettings store.
     */
    static void applyFlagOption(LightGameSdk sdk, JSONObject flagOption) {
        SdkSettings.getInstance().setFlagOption(flagOption);
    }

    /**
     * Resumes AppLog against the Activity at the top of ActivityStackManager. It does nothing when
     * there is no top Activity. Any Throwable is printed and swallowed so that the caller goes on.
     */
    final void onAppLogResume() {
        try {
            LightGameLogger.logError("GameSDK", "---------------LG AppLogOnResume--------------");
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity != null) {
                AppLog.onResume(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void resetPendingState() {
        // Called once from onChanged to put the SdkSettings state back to false, 0 and an empty
        // string.
        SdkSettings.getInstance().updateState(false, 0, "");
    }

    /**
     * Chooses where the credentials come from, in this order: the cached login in AppData, then an
     * account read back by readUserFromSd, and, when neither exists, a new guest account. Each
     * request answers through mHandler. A null Activity ends the method before any request is
     * made.
     */
    private void startAutoLogin(Activity activity) {
        if (activity == null) {
            return;
        }

        if (AppData.getInstance().isLoggedIn()) {    // 缓存中用户登录态OK,直接去登录
            LightGameLogger.logSilentLocalAutoLogin();
            startNewAutoLogin(activity, AppData.getInstance().getAccountId(),
                    AppData.getInstance().getLoginType(), AppLog.getDid());
        } else {
            AccountInfo account = AppData.getInstance().readUserFromSd(activity);

            if (account == null) {
                LightGameLogger.logSilentVisitorLogin();
                AccountApi.requestGuestLogin(activity.getApplicationContext(), mHandler); // 注册及登录游客账户
            } else {
                LightGameLogger.logSilentSdAutoLogin();
                // The SD path passes the saved user token as the accountId argument, while the
                // cached path passes AppData.getAccountId().
                startNewAutoLogin(activity,account.user.token,
                        account.user.loginType,AppLog.getDid());
            }
        }
    }

    /**
     * Reports the mapped login type, then starts the token login. handleMsg treats a
     * TokenLoginRequest result as an auto-login outcome.
     */
    private void startNewAutoLogin(Activity activity, String accountId, String loginType, String did) {
        AnalyticsReporter.report("Light_GAME", "new_auto_login", AbsMobileFragment.mapLoginType(loginType));
        AccountApi.requestAutoLogin(activity.getApplicationContext(), mHandler, accountId, loginType, did);
    }

    // 开屏广告
    private void handleSplashAds(GameSDKOption.SplashConfig groupValue) {
        // Nothing is stored unless the config exists, is enabled and AppLog already has a did
        // value. Otherwise the splash data goes to SdkSettings and the group is reported.
        if (groupValue == null || !groupValue.isEnabled() || TextUtils.isEmpty(AppLog.getDid())) {
            return;
        }

        SdkSettings.getInstance().setSplashConfig(groupValue.getData());
        AnalyticsReporter.report("Light_GAME", "Splash_ads", "group", groupValue.getGroup().toString());
    }

    @Override
    protected AppData createSdkCore(int initFlag) {
        return new AppData(this, initFlag);
    }

    /**
     * Used when AppData.isModeOn() is false. With a cached login, it auto-logs in once
     * mInitialized is set, or retries through message -1000 if onChanged has not run yet. Without
     * a cached login, it opens the login page instead.
     */
    private void resumeAutoLogin(Activity activity) {
        if (AppData.getInstance().isLoggedIn()) {
            if (mInitialized) {
                LightGameLogger.logPopAutoLogin();
                startNewAutoLogin(activity,AppData.getInstance().getAccountId(),
                                    AppData.getInstance().getLoginType(),
                                    AppLog.getDid());
            } else {
                scheduleInitCheck();
            }
        } else {    // 缓存中用户登录态异常,通知去登录
            LightGameLogger.logPopOneKeyLogin();
            MobileActivity.start(mActivityRef.get(), MobileActivity.PAGE_LOGIN);
        }
    }

    private void fetchCrossPromotionInfo() {
        LightGameLogger.logInfo("LightGameLog", "fun_cross_promotion 交叉推广" ,"getCrossPromotionInfo()");
        // The response is handled by CrossPromotionCallback. An exception thrown while sending the
        // request is only logged, so startup goes on.
        UrlBuilder urlBuilder = new UrlBuilder(ApiUrls.CROSS_RECOMMEND_PATH);

        try {
            HttpClient.getInstance().request(urlBuilder.toString(),null,new CrossPromotionCallback(this));
        } catch (Exception e) {
            LightGameLogger.logError("LightGameLog", "fun_cross_promotion 交叉推广",
                    "getCrossPromotionInfo() Exception: " + e.getMessage());
        }
    }

    /**
     * 查询公告，当前版本信息
     */
    private void queryAnnounce() {
        try {
            LightGameLogger.logInfo("LightGameLog", "queryAnnounce() start");
            UrlBuilder urlBuilder = new UrlBuilder(ApiUrls.LIGHT_GAME_NOTICES_PATH);
            // The notice response is handled by AnnounceCallback. A send failure is logged and not
            // rethrown.
            HttpClient.getInstance().request(urlBuilder.toString(),null,new AnnounceCallback(this));
        } catch (Exception e) {
            LightGameLogger.logInfo("LightGameLog", "queryAnnounce() Exception:" + e.getMessage());
        }
    }

    /**
     * 过滤最新公告列表
     */
    ArrayList<AnnounceInfo> filterAnnouncesWithRate(ArrayList<AnnounceInfo> data) {
        // 为空过滤
        if (data.isEmpty()) {
            // An empty list is returned as it is. data must not be null, because isEmpty is called
            // on it.
            return data;
        }

        // Kept items go into a new list, so the caller's list is not modified.
        ArrayList<AnnounceInfo> result = new ArrayList<>();

        // 按频率过滤
        for(AnnounceInfo info : data) {
            // Display records are keyed by the announcement id as a string. showTime is the time
            // recorded for the last showing.
            long showTime = AnnounceRecordStore.get(getContext()).getShowTime(""+info.id);
            // The permission is checked again for each item. Without it, update-version notices
            // are dropped further down.
            boolean canWriteExternal = PermissionUtils.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");

            LightGameLogger.logInfo("LightGameLog", "filterAnnouncesWithRate(), id:" + info.id + ",rate:"
                    + info.rate + ",type:" + info.type + ",showTime:" + showTime + ",permission:"
                    + canWriteExternal + "now time" + System.currentTimeMillis());

            // 跳过罗列不存在权限的更新包
            if (!canWriteExternal
                    && info.type == AnnounceInfo.AnnounceType.UPDATE_VERSION.value) {
                continue;
            }

            // 今日不再提示
            if (AnnounceRecordStore.get(getContext()).isClosedToday("" + info.id)) {
                continue;
            }

            // 为0，表示从未展示过
            if (showTime <= 0) {
                result.add(info);
            } else {
                long now = System.currentTimeMillis();

                // For example, take a notice last shown at 10:00 today. With rate 1 it is dropped
                // until tomorrow. With rate 2 it is dropped for good. With any other rate, at
                // 11:59 the gap is 7,140,000 ms, which is not above 7,200,000, so it is dropped;
                // at 12:01 it is kept.
                switch (info.rate) {
                    case 1: {
                        // 不为今天才展示
                        if (!DateUtils.isToday(showTime)) {
                            result.add(info);
                        }
                        break;
                    }
                    case 2:
                        // 展示过后不再展示
                        break;
                    default:    // 默认2小时展示一次
                        // 2*3600*1000L is 7,200,000 ms. The comparison is strict, so a gap of
                        // exactly two hours does not show the notice again.
                        if (now-showTime > 2*3600*1000L) {
                            result.add(info);
                        }
                        break;
                }
            }
        }

        return result;
    }

    /**
     * 获取最新游戏配置列表
     */
    private void checkConfig() {
        try {
            UrlBuilder urlBuilder = new UrlBuilder(ApiUrls.CONFIG_PATH);
            ArrayList<BasicNameValue> params = new ArrayList<>();
            // Both values use integer division. A CPU value of 2,400,000 becomes 2400, and total
            // memory of 4,294,967,296 divided by 1024*1024 becomes 4096.
            int cpuFreq = DeviceUtils.getCpuFreq()/1000;
            long ramMem = DeviceUtils.getTotalMemory(getContext())/(1024*1024);
            params.add(new BasicNameValue("sup_record_screen", "1"));
            params.add(new BasicNameValue("ram_mem", ramMem+""));
            params.add(new BasicNameValue("cpu_freq", cpuFreq+""));
            // The local app id is sent with the device figures so the config can be chosen for
            // this game.
            params.add(new BasicNameValue("appID", getLocalAppId()));
            String url = urlBuilder.toString();
            LightGameLogger.logInfo("LightGameLog", "checkConfig()," + "cpu:" + cpuFreq + ",ram:" + ramMem);
            AnalyticsReporter.report("smart_edit", "request", (Map)null);
            // The config response is handled by ConfigCheckCallback. Any exception raised while
            // building or sending the request is only logged.
            HttpClient.getInstance().request(url,params,new ConfigCheckCallback(this));
        } catch (Exception e) {
            LightGameLogger.logInfo("LightGameLog", "checkConfig:" + e.getMessage());
        }
    }

    /**
     * 异步处理登录成功逻辑
     * @param user
     */
    void onLoginSuccess(Activity activity, User user) {
        // A null Activity returns before anything else, so neither the report nor the log line
        // runs.
        if (activity == null) {
            return;
        }

        LoginListener listener = GameSdk.getConfig();
        // 回调登录成功
        if (listener != null && user != null) {
            // 登录提示
            SplashToast.show(activity);

            AnalyticsReporter.report("Light_GAME", "show_login_tips", "welcome_tips");

            AppData.getInstance().updateUser(user, true);
            listener.onUserLogin(user, 1);
            mLoginNotified = true;
            refreshAccountVUserInfo();
        }

        // 上报登录结果
        reportAccountStatus("login_result", 1);
        logAccountEvent("loginSuccess(), user:" + (user != null ? (user.userId + ":" + user.loginType) : ""));
    }

    /**
     * Returns mLoginNotified, set once the host has been told of a login.
     */
    public boolean registerHostCallbacks() {
        return mLoginNotified;
    }

    @Override
    public void onChanged(String id) {
        LightGameLogger.logInfo("LightGameLog", "onIdLoad: 回调函数--"+ id + " flag ="+ mInitialized
                + Thread.currentThread().getName());
        if (!mInitialized) {
            super.onChanged(id);
            mInitialized = true;
            mHandler.sendEmptyMessage(-1001);
            fetchCrossPromotionInfo();
            queryAnnounce();
            resetPendingState();
            checkConfig();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case -1000: { // 延迟开始自动登录
                // Only delays. A new -1001 is queued 1500 ms later on the same handler.
                mHandler.sendMessageDelayed(Message.obtain(mHandler, -1001), 1500L);
                break;
            }
            case -1001: { // 开始自动登录
                // Drops any other queued -1001, so a delayed request and an immediate request do
                // not both start a login.
                mHandler.removeMessages(-1001);
                if (mActivityRef == null || mActivityRef.get() == null) {
                    return;
                }

                // Login cannot begin without AppLog's did value. The toast appears only when
                // AppData.isReady(), but the host is told of failure -25 in every case.
                if (StringUtils.isEmpty(AppLog.getDid())) {
                    if (AppData.getInstance().isReady()) {
                        AbsMobileFragment.showErrorToast(mActivityRef.get(),
                                -25,
                                "获取初始化信息失败,请稍后重试");
                    }

                    onLoginFail(-25,"获取初始化信息失败,请稍后重试");
                    return;
                }

                LightGameLogger.logDidGetSuccessGoLogin();
                Activity activity = mActivityRef.get();
                // isModeOn selects the silent path, which can fall back to a guest account.
                // Otherwise resumeAutoLogin may open the login page.
                if (AppData.getInstance().isModeOn()) {
                    startAutoLogin(activity);
                } else {
                    resumeAutoLogin(activity);
                }
            }
                break;
            case 10: { // 登录成功
                User user = null;
                // The type of msg.obj shows where the result came from: TokenLoginRequest means
                // auto login, which is reported as login_success, and UserInfoResult means guest
                // login. Any other object leaves user null.
                if (msg.obj instanceof TokenLoginRequest) { // 自动登录
                    TokenLoginRequest request = (TokenLoginRequest) msg.obj;

                    AnalyticsReporter.report("Light_GAME", "login_success",
                            AbsMobileFragment.mapLoginType(request.loginType), "auto");

                    user = request.user;
                } else if (msg.obj instanceof UserInfoResult) { // 游客登录
                    UserInfoResult result = (UserInfoResult) msg.obj;
                    user = result.user;
                }

                // The user is stored before the real-name check so that check has it. When
                // checkAndStartRealName returns true, nothing more happens here and the host is
                // not told.
                AppData.getInstance().updateUser(user, true);
                if (!RealNameManager.getInstance()
                        .checkAndStartRealName(mActivityRef.get(), user, null, true)) {

                // Only auto logins whose user needs a nickname go through the nickname dialog,
                // which finishes through ActivityLoginTask. Guest logins and all other cases go
                // straight to onLoginSuccess.
                if (msg.obj instanceof TokenLoginRequest
                        && NicknameChecker.needsNickname(user)
                        && user != null) {
                        DialogDispatcher.showUpdateNickName(mActivityRef.get(),
                                "nick_name_login",
                                new ActivityLoginTask(this, user));
                    } else {
                        onLoginSuccess(mActivityRef.get(), user);
                    }

                }

            }
                break;
            case 11: { // 登录失败
                // For auto login, codes 10000, 10001, 10010 and 10012 open the login page. All
                // other codes go to onLoginFail.
                if (msg.obj instanceof TokenLoginRequest) { // 自动登录失败
                    TokenLoginRequest request = (TokenLoginRequest) msg.obj;
                    int errno = request.errorCode;
                    String errmsg = request.message;

                    logAccountEvent("handleMsg() auto login fail code:" + errno + ",msg:" + errmsg);

                    // 自动登录失败原因,token过期,跳转登录页,错误提示
                    if (errno == 10000
                            || errno == 10001
                            || errno == 10010
                            || errno == 10012) {   // token过期,重新登录
                        // Of the four codes, only 10012 gets no toast; it gets the app-id mismatch
                        // log line instead. None of the four calls onLoginFail, so the host
                        // receives no failure for them.
                        if (AppData.getInstance().isReady()) {
                            if (errno != 10012) {
                                AbsMobileFragment.showErrorToast(mActivityRef.get(), errno, errmsg);
                            }
                        }

                        if (errno == 10012) {
                            LightGameLogger.logLoginAppIdMismatch("GameSdk 自动登录 ");
                        }

                        // 关闭本地记录的自动登录
                        if (AppData.getInstance().getUser() == null) {
                            AccountInfo account = AppData.getInstance().readUserFromSd(mActivityRef.get());
                            if (account != null) {
                                account.autoLogin = false;
                                AppData.getInstance().saveUserToSd(mActivityRef.get(), account);
                            }
                        }

                        // 跳转登录页
                        MobileActivity.start(mActivityRef.get(), MobileActivity.PAGE_LOGIN);
                        logAccountEvent("handleMsg() auto login fail ,token invalid and go to pop login");
                    } else { // 其他错误
                        if (AppData.getInstance().isReady()) {
                            AbsMobileFragment.showErrorToast(mActivityRef.get(), errno, errmsg);
                        }

                        onLoginFail(errno,errmsg);
                    }

                    // The failure is reported for both branches above, with the mapped login type
                    // and the request's session key.
                    AnalyticsReporter.report("Light_GAME", "login_fail",
                            AbsMobileFragment.mapLoginType(request.loginType),
                            "auto", request.errorCode, 6L, request.sessionKey);
                } else if (msg.obj instanceof UserInfoResult) { // 游客登录失败
                    UserInfoResult result = (UserInfoResult) msg.obj;
                    int errno = result.errorCode;
                    User user = result.user;

                    // The guest failure is reported before any branch below, so a retried 10012 is
                    // still reported once.
                    AnalyticsReporter.report("Light_GAME", "login_fail",
                            AbsMobileFragment.mapLoginType((user != null) ? user.loginType : ""),
                            "auto", errno, result.sessionKey);

                    // On a first 10012, a new guest login is requested at once, and no failure is
                    // reported to the host. A second 10012 is reported like any other failure.
                    if (errno == 10012 && !mGuestRetried && mActivityRef.get() != null) {
                        // The flag is set before the new request, so a 10012 from the retry falls
                        // through to the normal failure handling.
                        mGuestRetried = true;
                        LightGameLogger.logLoginAppIdMismatch("GameSdk 游客登录 ");
                        AccountApi.requestGuestLogin(
                                mActivityRef.get().getApplicationContext(), mHandler);
                        break;
                    }

                    // 50000 is handed to RealNameManager, and onLoginFail is not called.
                    if (errno == 50000) {
                        RealNameManager.getInstance().onActivityForeground(mActivityRef.get());
                        break;
                    }

                    String errmsg = ((UserInfoResult) msg.obj).message;

                    logAccountEvent("handleMsg() visitor login fail code:" + errno + ",msg:" + errmsg);

                    if (AppData.getInstance().isReady()) {
                        AbsMobileFragment.showErrorToast(mActivityRef.get(), errno, errmsg);
                    }
                    onLoginFail(errno,errmsg);
                }
            }
                break;
            case -1003: // 是否可支付的查询结果
                // The json is parsed here. If message is "success", can_be_paid true gives code 0
                // and false gives -1. Any other message passes data's error_code and error_msg
                // through. A missing data object or bad JSON raises JSONException, which is
                // reported as -1.
                PaySupportRequest payResult = (PaySupportRequest) msg.obj;
                if (payResult != null) {
                    FailureCallback callback = payResult.callback;
                    String response = payResult.json;
                    try {
                        JSONObject json = new JSONObject(response);
                        String message = json.optString("message");
                        JSONObject data = json.getJSONObject("data");
                        if ("success".equals(message)) {
                            if (callback != null) {
                                boolean supportPay = data.optBoolean("can_be_paid");
                                if (supportPay) {
                                    callback.onFailure(0,"当前用户可支付");
                                } else {
                                    callback.onFailure(-1,"服务端错误,请稍后重试");
                                }
                            }
                        } else {
                            if (callback != null) {
                                int code = data.optInt("error_code");
                                callback.onFailure(code,data.optString("error_msg"));
                            }
                        }
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onFailure(-1, "解析服务端响应结果异常,请稍后重试");
                            Log.e("GameSDK", "MSG_PAY_SUPPORT_RESULT: exception is "
                                    + Log.getStackTraceString(e));
                        }
                    }
                }
                break;
            case -1002: // 订单已创建
                AnalyticsReporter.report("Light_GAME", "create_order_result",
                        "client_create_order_result", "success");
                // The Activity and pay callback are taken from CreateOrderResult's weak
                // references. If either has already been collected, the value stored here is null.
                // handlePayResult later answers through mPayCallback.
                CreateOrderResult result = (CreateOrderResult) msg.obj;
                if (result != null) {
                    mActivityRef = new WeakReference<>(result.activityRef.get());
                    mPayCallback = result.payCallbackRef.get();
                    // Opens the payment page with the pay way, order URL and order id from the
                    // created order.
                    MobileActivity.start(mActivityRef.get(),
                                            result.payWay,
                                            result.orderUrl,
                                            result.orderId);
                }
                break;
                default:
                    break;
        }
    }

    private void refreshAccountVUserInfo() {
        try {
            // Asks for the account user info through ActivityHolder's Activity. Any Throwable is
            // logged, so a failure does not break the login or switch flow that called it.
            VAppUtils.requestAccountUserInfo(ActivityHolder.get());
        } catch (Throwable throwable) {
            LightGameLogger.logInfo("LightGameLog", "refreshAccountVUserInfo() Exception" + Log.getStackTraceString(throwable));
        }
    }

    /**
     * 登陆事件回调
     */
    private void onLoginFail(int errorCode, String errorMsg) {
        // The host gets type 1 through onRequestLogin; bind failures use 2 and switch failures use
        // 3. RealNameManager is told unless the code is 50000, and login_result is reported as 0.
        LoginListener listener = GameSdk.getConfig();
        if (listener != null) {
            listener.onRequestLogin(new ApiException(errorCode, errorMsg), 1);
        }

        logAccountEvent("onLoginFail(), errno:" + errorCode + ",msg:" + errorMsg);
        if (errorCode != 50000) {
            RealNameManager.getInstance().onLoginFailed();
        }

        reportAccountStatus("login_result", 0);
    }

    /**
     * 切换事件回调
     */
    private void onSwitchAccountFail(int errorCode, String errorMsg) {
        logAccountEvent("onSwitchAccountFail() errno:" + errorCode + ",errmsg:" + errorMsg);
        // Shows the error toast before telling the host, using the Activity held in mActivityRef.
        AbsMobileFragment.showErrorToast(mActivityRef.get(), errorCode, errorMsg);
        LoginListener listener = GameSdk.getConfig();

        if (listener != null) {
            listener.onRequestLogin(new ApiException(errorCode, errorMsg), 3);
        }

        reportAccountStatus("switch_result", 0);
    }

    /**
     * Works like onLoginSuccess but with host type 3 and the switch_result report. It does not set
     * mLoginNotified.
     */
    void onSwitchAccountSuccess(Activity activity, User user) {
        if (activity == null) {
            return;
        }

        LoginListener listener = GameSdk.getConfig();
        if (listener != null && user != null) {
            SplashToast.show(activity);
            AnalyticsReporter.report("Light_GAME", "show_login_tips", "welcome_tips");

            AppData.getInstance().updateUser(user, true);
            listener.onUserLogin(user, 3);
            refreshAccountVUserInfo();
        }

        logAccountEvent("onSwitchSuccess() user:" + (user != null ? user.userId : ""));
        reportAccountStatus("switch_result", 1);
    }

    /**
     * 绑定事件回调
     */
    private void onBindFail(ApiException e) {
        // Bind failures reach the host as type 2, then show a toast with the exception's code and
        // message, then report bind_result 0.
        LoginListener listener = GameSdk.getConfig();
        if (listener != null) {
            listener.onRequestLogin(e, 2);
        }

        AbsMobileFragment.showErrorToast(mActivityRef.get(), e.getErrorCode(), e.getErrorMessage());
        logAccountEvent("onBindFail() errno:" + e.getErrorCode() + ",errmsg:" + e.getErrorMessage());
        reportAccountStatus("bind_result", 0);
    }

    private void onBindSuccess(User user, int errorCode, String errorMsg) {
        LoginListener listener = GameSdk.getConfig();
        if (listener != null) {
            // The host is called even when user is null. The toast below needs a user with a login
            // type.
            listener.onUserLogin(user, 2);
        }

        logAccountEvent("onBindSuc() errno:" + errorCode + ",errmsg:" + errorMsg + "user:" +
                (user != null ? user.userId : ""));
        reportAccountStatus("bind_result", 1);

        if (user != null && !TextUtils.isEmpty(user.loginType)) {
            String text = null;

            // The toast text depends on the bound login type. Any type that matches neither
            // constant counts as a phone binding.
            if (LoginResult.LoginType.LOGIN_TYPE_TT.getValue().equals(user.loginType)) {
                text = "成功绑定头条帐号";
            } else if (LoginResult.LoginType.LOGIN_TYPE_DY.getValue().equals(user.loginType)) {
                text = "成功绑定抖音帐号";
            } else {
                text = "成功绑定手机号";
            }

            AbsMobileFragment.showErrorToast(mActivityRef.get(), errorCode, text);
        }
    }

    /**
     * 上报登录、切换、绑定事件结果
     *
     * @param event   事件名
     * @param success 是否成功
     */
    private void reportAccountStatus(String event, int success) {
        // Nothing is sent unless isTrackingEnabled(). status is 1 for success and 0 for failure.
        if (isTrackingEnabled()) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("status", success);
            AnalyticsReporter.report("account", event, params);
        }
    }

    public void setActivity(Activity activity) {
        // Replaces the reference on each call, so the latest caller's Activity receives later
        // results.
        mActivityRef = new WeakReference<>(activity);
    }

    public void onActivityResult(int req, Intent data) {
        if (data == null) {
            return;
        }

        // Read before the dispatch. The login, switch and guest-retry branches use this value.
        Activity activity = mActivityRef.get();

        String resultCode = data.getStringExtra("result_code");
        // error_code defaults to 0 when absent, so a result without it is treated as success.
        int errorCode = data.getIntExtra("error_code", 0);
        String errorMsg = data.getStringExtra("error_msg");

        if ("result_pay".equals(resultCode)) { // 支付结果
            handlePayResult(data, errorCode);
        } else if ("authentication".equals(resultCode)) { // 鉴权结果
            handleAuthResult(data, errorCode);
        } else if ("login".equals(resultCode)) { // 登录结果
            if (errorCode == 0) {
                // A missing "user" extra gives null. onLoginSuccess then skips the host callback
                // but still reports success.
                onLoginSuccess(activity, data.getParcelableExtra("user"));
            } else {
                onLoginFail(errorCode, ParseUtils.nullToEmpty(errorMsg));
            }
        } else if ("visitor_bind".equals(resultCode)) { // 绑定结果
            ApiException exception = new ApiException(errorCode, errorMsg);

            if (errorCode == 0) {
                User user = data.getParcelableExtra("user");
                AppData.getInstance().updateUser(user, true);
                onBindSuccess(user, errorCode, errorMsg);
            } else {
                onBindFail(exception);
            }

        } else if ("switch_account".equals(resultCode)) { // 切换结果
            // Switch results are dropped entirely when no LoginListener is configured.
            if (GameSdk.getConfig() != null) {
                if (errorCode == 0) {
                    onSwitchAccountSuccess(activity, data.getParcelableExtra("user"));
                } else {
                    onSwitchAccountFail(errorCode, data.getStringExtra("error_msg"));
                }
            }

        } else if ("dy_share_success".equals(resultCode)) { // 抖音分享成功
            handleShareSuccess(data);
        } else if ("dy_share_fail".equals(resultCode)) {  // 抖音分享失败
            handleShareFailure(data, errorCode);

        } else if ("guest_fail_real_name_suc".equals(resultCode)) {   // 游客登录 实名制失败 成年人验证成功
            LogUtil.d("GameSDK", "ACTIVITY_RESULT_CODE_GUEST_CREATE_FIAL_REAL_NAME_SUC : errCode:"
                    + errorCode);

            // Only a zero code, meaning the adult check passed, starts a new guest login through
            // mHandler.
            if (0 == errorCode) {
                AccountApi.requestGuestLogin(activity.getApplicationContext(), mHandler);
            }
        } else if ("activity_result_user_feedback".equals(resultCode)) {
            // The feedback result is only read when a callback was stored by showFeedback.
            if (mFeedbackCallback != null) {
                if (errorCode == 0) {
                    onFeedbackSubmitted(data.getStringExtra("user_feedback_type"),
                            data.getStringExtra("user_feedback_content"));
                } else {
                    notifyFeedbackResult(errorCode, errorMsg);
                }
            }
        }
    }

    private void notifyFeedbackResult(int errorCode, String errorMsg) {
        // The field is copied to a local and then cleared, so each stored callback is answered at
        // most once.
        AccountListener callback = mFeedbackCallback;
        if (callback != null) {
            callback.onUserResult(new ApiException(errorCode, errorMsg));
            mFeedbackCallback = null;
        }
    }

    private void onFeedbackSubmitted(String type, String content) {
        // Same one-shot pattern: the stored callback gets the feedback type and content, and is
        // then cleared.
        AccountListener callback = mFeedbackCallback;
        if (callback != null) {
            callback.onTokens(type, content);
            mFeedbackCallback = null;
        }
    }

    private void releaseCallbacks() {
        // Called after a pay result so the Activity and pay callback are not held for the next
        // order.
        mActivityRef.clear();
        mPayCallback = null;
    }

    private void handlePayResult(Intent data, int errorCode) {
        // Returns without answering when the Activity is gone; mPayCallback stays stored in that
        // case.
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }

        // Each branch passes the pay way and error text in the same "payWay---message" form. Only
        // a handled callback leads to releaseCallbacks.
        if (mPayCallback != null) {
            String errorMsg = data.getStringExtra("error_msg");
            String payWay = data.getStringExtra("pay_way");

            if (errorCode == 0) {
                // The message is payWay, "---", then the error text, for example "2---ok".
                mPayCallback.onError(0, payWay + "---" + errorMsg);
            } else if (104 == errorCode) {
                mPayCallback.onError(errorCode, payWay + "---" + errorMsg);
            } else {
                mPayCallback.onError(errorCode, payWay + "---" + errorMsg);
            }

            releaseCallbacks();
        }
    }

    /**
     * 鉴权结果分行处理
     */
    private void handleAuthResult(Intent data, int errorCode) {
        String errorMsg = data.getStringExtra("error_msg");

        if (mAuthCallback != null) {
            if (errorCode == 0) {
                // is_adult defaults to false and has_identify_validated defaults to true. They are
                // stored as (isAdult, hasIdentity) but passed to setFlags as (hasIdentity,
                // isAdult).
                boolean isAdult = data.getBooleanExtra("is_adult", false);
                boolean hasIdentity = data.getBooleanExtra("has_identify_validated", true);
                // 更新权证
                AppData.getInstance().setPermissions(isAdult, hasIdentity);
                mAuthCallback.setFlags(hasIdentity, isAdult);
            } else {
                mAuthCallback.handleLoginType(new ApiException(errorCode, errorMsg));
            }
        }

        // Cleared whether or not a callback was present, so one auth result ends the pending
        // request.
        mAuthCallback = null;
        mActivityRef.clear();
    }

    private void handleShareSuccess(Intent data) {
        // type 1 is the recorded-video preview and type 2 is the quality-video share, matching the
        // type put in the arguments by previewRecordedVideo and shareQualityVideo.
        int type = data.getIntExtra("type", -1);
        String videoPath = data.getStringExtra("path");

        if (type == 1) {
            UploadResult result = new UploadResult();
            result.setCode(0);
            result.setMessage("视频上传中，无需等待");
            // The listener is told the upload was accepted before the upload starts, then cleared.
            // The later upload result goes to VideoUploadCallback.
            mVideoUploadListener.onUploadAccepted(result);
            mVideoUploadListener = null;
            mUploadCallback = null;
            mActivityRef.clear();

            uploadRecordedVideo(type, videoPath);
        } else if (type == 2) {
            // video_id defaults to -1 and is sent as a string together with the path to the
            // quality-share endpoint.
            int videoId = data.getIntExtra("video_id", -1);
            AnalyticsReporter.report("Light_GAME", "share_douyin", "call_server_share_douyin");
            HttpClient.getInstance().uploadVideo(getContext(),
                                                ApiUrls.QUALITY_VIDEO_SHARE_PATH,
                                                videoPath, type,
                                                String.valueOf(videoId),
                                                new DouyinShareCallback(this));
        }
    }

    private void handleVideoConfig(GameSDKOption.VideoConfig config) {
        GameSDKOption.VideoConfig localConfig = SdkSettings.getInstance().getVideoConfig();
        LightGameLogger.logInfo("LightGameLog", "get local config:" + localConfig.getJson().toString());
        LightGameLogger.logInfo("LightGameLog", "handleVideoConfig() set local config:" + config.getJson().toString());

        // Compares the serialized JSON strings, and writes the new config only when the text
        // differs from the local copy.
        if (!config.getJson().toString().equals(localConfig.getJson().toString())) {
            SdkSettings.getInstance().saveVideoConfig(config.getJson().toString());
        }
    }

    private void handleShareFailure(Intent data, int errorCode) {
        int type = data.getIntExtra("type", -1);

        // type 1 failures go to the video upload listener, and type 2 failures go to the share
        // listener. Each listener is cleared after it is told.
        if (type == 1) {
            UploadResult result = new UploadResult();
            result.setCode(errorCode);
            result.setMessage(data.getStringExtra("error_msg"));
            mVideoUploadListener.onUploadFailed(result);
            mVideoUploadListener = null;
            mUploadCallback = null;
        } else if (type == 2) {
            String errorMsg = data.getStringExtra("error_msg");
            mShareListener.onFail(errorCode, errorMsg);
            mShareListener = null;
        }

        // The Activity is cleared for every type, including unknown ones.
        mActivityRef.clear();
    }

    private void uploadRecordedVideo(int type, String videoPath) {
        AnalyticsReporter.report("Light_GAME", "upload_record_screen_video",
                "client_start_upload_video_to_douyin");
        String url = ApiUrls.DOUYIN_SHARE_SHORTCUT_PATH;
        // Uploads without a video id. VideoUploadCallback gets the type so it can handle the
        // result.
        HttpClient.getInstance().uploadVideo(getContext(), url, videoPath,
                            type, null, new VideoUploadCallback(this, type));
    }

    /**
     * 打开意见反馈，结果通过 callback 返回
     */
    public void showFeedback(Activity activity, AccountListener callback) {
        // The Activity and callback are stored before the page opens. The result returns through
        // onActivityResult as activity_result_user_feedback.
        setActivity(activity);
        mFeedbackCallback = callback;
        MobileActivity.start(activity, MobileActivity.PAGE_FEEDBACK);
    }

    /**
     * 预览录屏视频，分享后上传
     */
    public void previewRecordedVideo(Activity activity, String path, VideoUploadListener listener) {
        setActivity(activity);
        mVideoUploadListener = listener;
        Bundle args = new Bundle();
        args.putString("path", path);
        // type 1 marks the recorded-video flow that handleShareSuccess and handleShareFailure look
        // for.
        args.putInt("type", 1);
        MobileActivity.start(activity, MobileActivity.PAGE_VIDEO_PREVIEW, args);
    }

    /**
     * 预览并分享服务端下发的精品视频
     */
    public void shareQualityVideo(Activity activity, GameSDKOption.VideoShareConfig config, ShareListener listener) {
        setActivity(activity);
        mShareListener = listener;
        Bundle args = new Bundle();
        args.putParcelable("hq_video", config);
        // type 2 marks the quality-video flow, and its result goes to mShareListener.
        args.putInt("type", 2);
        MobileActivity.start(activity, MobileActivity.PAGE_HIQ_VIDEO_PREVIEW, args);
    }

    /**
     * 创建订单，成功后打开收银台
     */
    public void createOrder(Activity activity, String payWay, int totalAmount, ErrorCallback callback) {
        // Sends a CLIENT order with the app id, the last open id, the token from getAccountId, the
        // pay way and the amount. CreateOrderCallback receives the response. handleMsg's -1002
        // case then takes the Activity and callback from a CreateOrderResult.
        setActivity(activity);
        ArrayList<BasicNameValue> params = new ArrayList<>();
        params.add(new BasicNameValue("type", "CLIENT"));
        params.add(new BasicNameValue("app_id", getLocalAppId()));
        params.add(new BasicNameValue("user_id", AppData.getInstance().getLastOpenId()));
        params.add(new BasicNameValue("token", AppData.getInstance().getAccountId()));
        params.add(new BasicNameValue("pay_way", payWay));
        params.add(new BasicNameValue("total_amount", String.valueOf(totalAmount)));
        try {
            HttpClient.getInstance().request(ApiUrls.CREATE_ORDER_PATH, params,
                    new CreateOrderCallback(this, activity, payWay, callback));
        } catch (Exception e) {
            // A send failure answers at once with code 102 in the same "payWay---message" form,
            // for example "2---timeout".
            callback.onError(102, payWay + "---" + e.getMessage());
        }
    }

    /**
     * 查询当前用户是否可支付
     */
    public void queryPaySupport(FailureCallback callback) {
        ArrayList<BasicNameValue> params = new ArrayList<>();
        params.add(new BasicNameValue("app_id", getLocalAppId()));
        params.add(new BasicNameValue("user_id", AppData.getInstance().getLastOpenId()));
        params.add(new BasicNameValue("token", AppData.getInstance().getAccountId()));
        try {
            // PaySupportCallback receives the response. handleMsg's -1003 case turns a
            // PaySupportRequest into the callback's code and message.
            HttpClient.getInstance().request(ApiUrls.CAN_BE_PAID_PATH, params, new PaySupportCallback(this, callback));
        } catch (Exception e) {
            callback.onFailure(-1, e.getMessage());
        }
    }

    public void requestPermissions(final String[] permissions,
                                   final ListPairCallback callback) {
        // The public entry point always shows the prompt.
        requestPermissionsAndShow(permissions,true,callback);
    }

    void requestPermissionsAndShow(final String[] permissions,
                                    boolean showPrompt,
                                    final ListPairCallback callback) {
        // The callback is kept in a static field of PermissionFragment, so a second request before
        // the first completes replaces it.
        PermissionFragment.pendingCallback = callback;
        InitActivity.requestPermissions(ActivityHolder.get(),showPrompt,permissions);
    }

    /**
     * Carries a created order to the -1002 message. The Activity and pay callback are held weakly,
     * so the message keeps neither alive.
     */
    static final class CreateOrderResult {
        String orderId;
        String payWay;
        String orderUrl;
        WeakReference<Activity> activityRef;
        // 支付回调
        WeakReference<ErrorCallback> payCallbackRef;
    }

    /** 请求是否支持支付接口结果 */
    static final class PaySupportRequest {
        /** 响应结果 */
        String json;
        /**
         * Receives the code and message from the -1003 parse and may be null, in which case the
         * answer is dropped.
         */
        FailureCallback callback;
    }

}
