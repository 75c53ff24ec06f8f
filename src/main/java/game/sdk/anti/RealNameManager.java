/*
 * Singleton that coordinates real-name verification and anti-addiction play-time tracking, handing
 * work to a device-level tracker when no user is logged in and to an account-level flow otherwise.
 * It registers itself for application activity lifecycle events and forwards each resumed and
 * stopped event to the listeners added through addActivityListener. checkAndStartRealName resets
 * both trackers, then either opens the real-name form or starts the account flow.
 * launchRealNameFragment shows that form inside an existing MobileActivity or starts one. Results
 * and errors are passed to caller-supplied callbacks, and the real-name config is stored as JSON
 * in SdkSettings while user state is copied into the AppLog header.
 */
package game.sdk.anti;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.gamecommon.util.ForegroundUtil;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.fragment.LgLoginRealNameSelectFragment;
import com.ss.union.login.sdk.model.User;

import ext.game.base.ui.context.ActivityHolder;
import app.dialog.DialogDispatcher;
import game.sdk.anti.callback.GameTimeCallback;
import game.sdk.anti.callback.VerifyCallback;
import game.sdk.anti.model.GameTimeInfo;
import game.sdk.anti.model.RealNameInfo;
import game.sdk.anti.report.AntiAddiReporter;
import app.data.AppData;
import app.realname.RealNameDialogParams;
import sdk.login.api.ApiException;
import app.login.listener.FlagsCallback;
import app.login.model.LoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameManager implements Application.ActivityLifecycleCallbacks, AntiAddiTag {
    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * obtain the manager.
     */
    private static RealNameManager instance;
    /**
     * Package-private and exposed through getGameTimeCallback; it stays null until
     * setGameTimeCallback is called.
     */
    GameTimeCallback gameTimeCallback;

    /**
     * Holds the callback for the form opened by requestRealNameAuth and is read back through
     * getAuthCallback.
     */
    private FlagsCallback authCallback;
    /**
     * Initialised before the constructor body runs. This matters because the DeviceAntiAddi
     * constructor calls addActivityListener during construction.
     */
    private List<ActivityListener> listeners = new ArrayList<>();
    /**
     * Device-level tracker, used for play time while AppData has no user.
     */
    private DeviceAntiAddi deviceAntiAddi;
    /**
     * Account-level tracker, used once a user is present and started by startRealNameFlow.
     */
    private AccountAntiAddi realNameFlow;
    /**
     * Receives the calls from notifyGlobalAuthResult and notifyAuthError; while it is null, both
     * methods only log and return.
     */
    private FlagsCallback globalAuthCallback;

    /**
     * Both trackers are built before the manager registers for lifecycle events, so any listeners
     * they add are already in place when the first event arrives.
     */
    private RealNameManager() {
        deviceAntiAddi = new DeviceAntiAddi(this);
        realNameFlow = new AccountAntiAddi(this);
        Application app = (Application) ActivityHolder.getAppContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    public static RealNameManager getInstance() {
        // Double-checked locking takes the lock only while the instance is still null, so later
        // calls return the instance without synchronizing.
        if (instance == null) {
            synchronized (RealNameManager.class) {
                if (instance == null) {
                    instance = new RealNameManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the pending ten-minute runnables on both trackers, resets the account flow, then
     * resets the device count flags and stops the device timers, so each new check starts from a
     * clean state.
     */
    private void resetRealNameState() {
        resetAntiAddiTimers();
        realNameFlow.resetAccountFlow();
        deviceAntiAddi.resetCountFlags();
        deviceAntiAddi.stopCountTimers();
    }

    public DeviceAntiAddi getDeviceAntiAddi() {
        return deviceAntiAddi;
    }

    public GameTimeCallback getGameTimeCallback() {
        return gameTimeCallback;
    }

    public FlagsCallback getAuthCallback() {
        return authCallback;
    }

    /**
     * When the stored JSON is empty or malformed, null is passed to RealNameInfo.fromJson and the
     * parse error is only printed.
     */
    public RealNameInfo getRealNameConfig() {
        String object = SdkSettings.getInstance().getRealNameJson();
        JSONObject resultJsonObj = null;

        try {
            if (!TextUtils.isEmpty(object)) {
                resultJsonObj = new JSONObject(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RealNameInfo.fromJson(resultJsonObj);
    }

    /**
     * The record comes from whichever tracker matches the login state: the device tracker with no
     * user, the account flow otherwise.
     */
    public GameTimeInfo getAntiAddiInfo() {
        User currentUser = AppData.getInstance().getUser();
        if (currentUser == null) {
            return deviceAntiAddi.getAntiAddiRecord();
        } else {
            return realNameFlow.getAntiAddiRecord();
        }
    }

    public void startRealNameFlow() {
        realNameFlow.handleAntiAddi();
    }

    public void checkDeviceRealName() {
        deviceAntiAddi.handleDeviceRealNameCheck();
    }

    /**
     * A failed login leaves no account, so play-time counting falls back to the device tracker and
     * restarts there.
     */
    public void onLoginFailed() {
        deviceAntiAddi.restartTimeCount();
    }

    /**
     * Removes pending delays and stops the timers of both trackers; unlike resetRealNameState, it
     * leaves the flags and the account flow as they are.
     */
    public void refreshRealNameState() {
        resetAntiAddiTimers();
        stopAntiAddiTimer();
        stopRealNameFlow();
    }

    public void stopAntiAddiTimer() {
        deviceAntiAddi.stopCountTimers();
    }

    public void stopRealNameFlow() {
        realNameFlow.stopCountTimers();
    }

    public void resetAntiAddiTimers() {
        deviceAntiAddi.removeDelay10MinRunnable();
        realNameFlow.removeDelay10MinRunnable();
    }

    public void updateAppLogHeader() {
        try {
            User user = AppData.getInstance().getUser();
            JSONObject json = new JSONObject();
            // open_id is left out when there is no user or the id is empty. is_adult is written as
            // 0 in both of those cases.
            if (user != null && !TextUtils.isEmpty(user.openId)) {
                json.put("open_id", user.openId);
            }
            json.put("is_adult", (user != null && user.adult) ? 1 : 0);
            json.put("local_app_id", LightGameSdk.getTtAppId().getLocalAppId());
            HashMap<String, Object> rtParams = new HashMap<>();
            rtParams.put("lgsdk_header", json);
            AppLog.setHeaderInfo(rtParams);
        } catch (Exception e) {
            LogUtil.d("RealNameManager", "updateAppLogHeader() Exception:" + Log.getStackTraceString(e));
        }

        // Runs even when building the header threw, because the catch above only logs.
        AntiAddiReporter.reportAdultInfo();
    }

    /**
     * Reaches the Application through the LightGameSdk context instead of ActivityHolder. It also
     * drops every listener, so a later registration will dispatch to none until they are added
     * again.
     */
    void unregisterCallbacks() {
        Application app = (Application) LightGameSdk.getTtAppId().getContext().getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(this);
        listeners.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d("RealNameManager", "onActivityResumed:countStart:" + ForegroundUtil.isAppForeground(activity) + "name:" + activity.getClass().getSimpleName());
        // Null entries are skipped here, although addActivityListener already refuses null.
        for (ActivityListener listener : listeners) {
            if (listener != null) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d("RealNameManager", "onActivityStopped:countStart:foreground:" + ForegroundUtil.isAppForeground(activity) + "name:" + activity.getClass().getSimpleName());
        for (ActivityListener listener : listeners) {
            if (listener != null) {
                listener.onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.d("RealNameManager", "onActivityDestroyed:countStart:foreground:" + ForegroundUtil.isAppForeground(activity) + "name:" + activity.getClass().getSimpleName());
    }

    /**
     * Passes the two flags straight to the global callback through setFlags.
     */
    public void notifyGlobalAuthResult(boolean realNameValid, boolean isAdult) {
        if (globalAuthCallback == null) {
            LogUtil.d("RealNameManager", "globalRealNameAuthCallback is null");
            return;
        }
        globalAuthCallback.setFlags(realNameValid, isAdult);
    }

    public void setAuthCallback(FlagsCallback auth) {
        authCallback = auth;
    }

    public void setGlobalAuthCallback(FlagsCallback callback) {
        globalAuthCallback = callback;
    }

    public void setGameTimeCallback(GameTimeCallback callback) {
        gameTimeCallback = callback;
    }

    /**
     * Real-name form requested by the game (type 108); the result goes to callback once.
     */
    public void requestRealNameAuth(Context context, FlagsCallback callback) {
        setAuthCallback(callback);
        // Opens the form with the current user and no extra bundle, with fromLogin false and
        // showActive true, so the form shows its close button.
        launchRealNameFragment(context, AppData.getInstance().getUser(), false, null, true, 108);
    }

    public void queryDeviceRealName(VerifyCallback callback) {
        deviceAntiAddi.queryRealNameStatus(callback);
    }

    public void onActivityForeground(Activity activity) {
        realNameFlow.startRealNameAuth(activity);
    }

    /**
     * Returns true when the form had to be shown. For example, with real name required,
     * realNameValid false and a guest login type, the form opens as type 102 and the method
     * returns true; any other login type opens type 101. The user must be non-null because its
     * fields are read directly.
     */
    public boolean checkAndStartRealName(Context context, User user, Bundle bundle, boolean fromLogin) {
        resetRealNameState();
        boolean isIllegalReal;
        // A user counts as verified either when real name is not required or when their real name
        // is already valid.
        if (!SdkSettings.getInstance().isRealNameRequired() || user.realNameValid) {
            isIllegalReal = false;
        } else {
            isIllegalReal = true;
        }
        if (isIllegalReal) {
            if (LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType)) {
                launchRealNameFragment(context, user, fromLogin, bundle, false, 102);
            } else {
                launchRealNameFragment(context, user, fromLogin, bundle, false, 101);
            }
        } else {
            // The adult tip dialog needs an Activity and is shown only for a valid adult whose
            // showAdultTip is set; the account flow starts whether or not the dialog appears.
            if ((context instanceof Activity) && user.realNameValid && user.adult && user.showAdultTip) {
                RealNameDialogParams tipParams = new RealNameDialogParams();
                tipParams.cancelable = true;
                tipParams.title = ResourceManager.getInstance().getString("lg_real_name_title");
                tipParams.description = ResourceManager.getInstance().getString("lg_real_name_adult_dialog_text");
                tipParams.enhanceBtnText = ResourceManager.getInstance().getString("lg_real_name_adult_dialog_btn");
                DialogDispatcher.showCommonDialog((Activity) context, tipParams);
                AntiAddiReporter.reportRealNameShow("adult_window");
            }

            startRealNameFlow();
        }

        return isIllegalReal;
    }

    /**
     * Inside a MobileActivity, the form is swapped in as a fragment; from any other context,
     * MobileActivity is started on its real-name page with the same values.
     */
    private void launchRealNameFragment(Context context, User user, boolean fromLogin, Bundle bundle, boolean showActive, int realNameType) {
        if (context instanceof MobileActivity) {
            Bundle bdy = new Bundle();
            bdy.putParcelable("user", user);
            bdy.putBoolean("key_real_name_show_close_btn", showActive);
            bdy.putBoolean("from_login", fromLogin);
            bdy.putInt("real_name_type", realNameType);
            if (bundle != null) {
                // The caller's bundle is merged last, so any of its keys that match the defaults
                // above replace them.
                bdy.putAll(bundle);
            }
            // MobileActivity.isSelectRealNameType chooses between the selection fragment and the
            // auth form. Only the selection path also records the activity on the LightGameSdk app
            // id.
            if (MobileActivity.isSelectRealNameType(realNameType)) {
                ((MobileActivity) context).showFragment(LgLoginRealNameSelectFragment.newInstance(bdy));
                LightGameSdk.getTtAppId().setActivity((Activity) context);
            } else {
                ((MobileActivity) context).showFragment(LGRealNameAuthFragment.newInstance(bdy));
            }
        } else {
            MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, user, fromLogin, bundle, showActive, realNameType);
        }
    }

    public void handleAntiAddiResult(boolean realnameValid, boolean isAdult) {
        deviceAntiAddi.onAntiAddiResult(realnameValid, isAdult);
    }

    /**
     * The config is saved first, then the AppLog header is rebuilt and the adult info is reported
     * again.
     */
    public void saveAntiAddiConfig(RealNameInfo realNameInfo) {
        SdkSettings.getInstance().saveRealNameJson(realNameInfo.toJson().toString());
        updateAppLogHeader();
    }

    void addActivityListener(ActivityListener listener) {
        // Null is ignored, but duplicates are not checked: a listener added twice gets each event
        // twice.
        if (listener == null) return;
        listeners.add(listener);
    }

    public void notifyAuthError(int errorCode, String msg) {
        if (globalAuthCallback == null) {
            LogUtil.d("RealNameManager", "globalRealNameAuthCallback is null");
            return;
        }
        // The code and message are wrapped in an ApiException and handed to the global callback's
        // handleLoginType.
        ApiException exception = new ApiException(errorCode, msg);
        globalAuthCallback.handleLoginType(exception);

    }

    /**
     * Implemented by the trackers to follow foreground changes. Only the resumed and stopped
     * events are forwarded.
     */
    public interface ActivityListener {
        void onActivityStopped(Activity activity);

        void onActivityResumed(Activity activity);
    }

    //设备统计时长的状态
    enum CountState {
        START,
        PAUSE,
        FINISH
    }

}
