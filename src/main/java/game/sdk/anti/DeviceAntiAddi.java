/*
 * Runs the anti-addiction checks keyed by device. A status query goes out through requester, and
 * its reply arrives in handleMsg. Status 101 only answers a waiting VerifyCallback. Other codes
 * save the real-name config and then stop, show the real-name window, or move on through
 * onAntiAddiResult. A game-time reply is stored, then starts the 22:00 timer where needed and the
 * teenage play-time count. The count pauses and is persisted when the app leaves the foreground,
 * and resumes when it returns. restartTimeCount retries the flow later.
 */
package game.sdk.anti;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.gamecommon.util.ForegroundUtil;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;

import ext.game.base.ui.context.ActivityHolder;
import game.sdk.anti.bean.AdultStatusBean;
import game.sdk.anti.bean.GameTimeBean;
import game.sdk.anti.callback.VerifyCallback;
import game.sdk.anti.model.GameTimeInfo;
import game.sdk.anti.model.RealNameInfo;
import game.sdk.anti.net.AntiAddiNetManager;
import app.data.AppData;

import org.json.JSONObject;

/**
 * Device-level anti-addiction flow. Requests go through requester and results come back as
 * messages on handler; the play-time counter pauses and resumes with the app's foreground state.
 */
public class DeviceAntiAddi extends BaseAntiAddi implements CallbackHandler.MessageCallback, RealNameManager.ActivityListener {

    /**
     * Set by queryRealNameStatus and cleared after one status-101 reply. A second query before the
     * reply replaces it, so only the last caller is answered.
     */
    private VerifyCallback callback;
    /**
     * Chooses in restartTimeCount between acting at once and posting a 10-minute delay. It is
     * false unless set from within the package.
     */
    boolean autoLogin = false;

    /**
     * manager must be assigned before init(), because init() registers this object with it as an
     * activity listener.
     */
    DeviceAntiAddi(RealNameManager manager) {
        this.manager = manager;
        init();
    }

    // 请求设备的实名状态，结果通过 handler 回调
    void sendRealNameCheck(int statusCode) {
        LogUtil.d("DeviceAntiAddi", "realNameCheck() device: checkFromType:" + statusCode);
        AdultStatusBean bean = new AdultStatusBean();
        // handleRealNameCheckResult reads statusCode back from the bean in the reply to tell a
        // one-shot 101 query from a flow query such as 102.
        bean.statusCode = statusCode;
        requester.loadAdultStatus(handler, bean);
    }

    /*
     * 预判下22点
     * */
    private void handleCurfew(long time) {
        // Reset on every call, including the early return below.
        till22PointShowing = false;
        RealNameInfo info = manager.getRealNameConfig();
        // A guest-type server config gets no 22:00 timer at all.
        if (AntiAddiChecker.isGuestSdkOtherType(info.realNameValid)) {
            LightGameLogger.logInfo("DeviceAntiAddi", "handleTimeCountTill22Point unRealName and server config is guest");
            return;
        }
        // Adults never get the 22:00 timer; minors get it only when settings forbid their
        // verification state from playing between 22 and 8.
        if (!info.isAdult) {
            // Example: a verified minor with isTimeAllowedVerified false gets
            // startTimeCountTill22Point. With true, nothing is scheduled.
            boolean canPlayIn22To8;
            if (!info.realNameValid) {
                LogUtil.d("DeviceAntiAddi", "handleRealNameCheckResult() realname false, isadult false");
                canPlayIn22To8 = SdkSettings.getInstance().isTimeAllowedUnverified();
            } else {
                LogUtil.d("DeviceAntiAddi", "handleRealNameCheckResult() realname true, isadult false");
                canPlayIn22To8 = SdkSettings.getInstance().isTimeAllowedVerified();
            }
            LogUtil.d("DeviceAntiAddi", "handleRealNameCheckResult() realname false, device CanPlayIn22To8：" + canPlayIn22To8);
            if (canPlayIn22To8) {
                //可以在22-8点游戏，不需要设置22点 CountTimer
                return;
            }
            //不能在22-8点游戏，设置22点 CountTimer
            startTimeCountTill22Point(time);
        }
    }

    private void init() {
        // Main looper, so handleMsg and every posted runnable (count ticks, 10-minute delays) run
        // on the main thread.
        handler = new CallbackHandler(Looper.getMainLooper(), this);
        // Application context rather than an activity. It is null if ActivityHolder.init has not
        // run.
        context = ActivityHolder.getAppContext();
        // sendRealNameCheck needs both requester and handler, so init must have run first, which
        // the constructor ensures.
        requester = new AntiAddiNetManager(context);
        // Lifecycle events reach onActivityResumed and onActivityStopped only through this
        // registration.
        manager.addActivityListener(this);
    }

    private void showRealNameWindow() {
        MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 100);
    }

    /**
     * In mode "none" the device status is queried again; otherwise the 10-minute or login-based
     * restart path runs.
     */
    void handleDeviceRealNameCheck() {
        // Both paths check mode none: here it leads to a fresh 102 query, while restartTimeCount
        // returns at once in that mode, so the two never overlap.
        if (AppData.getInstance().isModeNone()) {
            LogUtil.d("DeviceAntiAddi", "handleDeviceRealNameCheck() handle no use login");
            sendRealNameCheck(102);
        } else {
            restartTimeCount();
        }

    }

    @Override
    public void handleMsg(Message message) {
        // The base class sees every message first. This switch then handles only what 10 and 11.
        super.handleMsg(message);
        // what 10 carries a success result and what 11 a failure. The type of obj tells a
        // game-time reply apart from an adult-status reply.
        switch (message.what) {
            case 10:
                if (message.obj instanceof GameTimeBean) {
                    GameTimeBean antiAddiInfo = (GameTimeBean) message.obj;
                    // enabled true drops the reply at once, in both the success and the failure
                    // branch, so no record is stored and no timer starts.
                    if (antiAddiInfo.enabled) return;
                    handleGetAntiAddiInfoSuccess(antiAddiInfo);
                } else if (message.obj instanceof AdultStatusBean) {
                    AdultStatusBean adultStatusBean = (AdultStatusBean) message.obj;
                    RealNameInfo info = new RealNameInfo();
                    // The stored config is keyed by the current device id from AppLog.
                    info.did = AppLog.getDid();
                    info.realNameValid = adultStatusBean.hasIdentifyValidated;
                    info.isAdult = adultStatusBean.isAdult;
                    LogUtil.d("DeviceAntiAddi", "handleDeviceRealNameCheck() " + info.toJson().toString());
                    // Save before handling the result: handleCurfew later reads this stored config
                    // through getRealNameConfig, once the game-time reply arrives.
                    RealNameManager.getInstance().saveAntiAddiConfig(info);
                    handleRealNameCheckResult(true, (AdultStatusBean) message.obj);
                }
                break;
            case 11:
                if (message.obj instanceof GameTimeBean) {
                    GameTimeBean data = (GameTimeBean) message.obj;
                    if (data.enabled) return;
                    handleGetAntiAddiInfoFail(data);
                } else if (message.obj instanceof AdultStatusBean) {
                    AdultStatusBean addiInfo = (AdultStatusBean) message.obj;
                    // A failed status reply reaches handleRealNameCheckResult with success false.
                    // Only a 101 query acts on that flag; other codes still go through the adult
                    // check with whatever flags the bean holds.
                    handleRealNameCheckResult(false, addiInfo);
                }
                break;
            default:
                break;
        }
    }

    // 清除10分钟延时任务
    protected void removeDelay10MinRunnable() {
        // Only the pending 10-minute task is removed here; count and 22:00 timers are cleared by
        // stopCountTimers.
        if (delay10MinRunnable == null) return;
        LogUtil.d("DeviceAntiAddi", "removeDelay10MinRunnable:" + delay10MinRunnable);
        handler.removeCallbacks(delay10MinRunnable);
    }

    void restartTimeCount() {
        // Mode "none" never schedules a restart here.
        if (AppData.getInstance().isModeNone()) return;

        // Four outcomes. No user with auto login queries 102 now. No user without it waits 10
        // minutes in DeviceDelayRunnable. A user with auto login starts the real-name flow now. A
        // user without it waits in DeviceRealNameRunnable.
        User user = AppData.getInstance().getUser();
        if (user == null) {
            if (autoLogin) {
                sendRealNameCheck(102);
            } else {
                // Kept in delay10MinRunnable so removeDelay10MinRunnable can cancel it.
                delay10MinRunnable = new DeviceDelayRunnable(this);
                // 600000 ms = 10 minutes before the next attempt.
                handler.postDelayed(delay10MinRunnable, 600000L);
                LogUtil.d("DeviceAntiAddi", "handleDeviceRealNameCheck() handle use login but login fail delay 10 minutes");
            }
        } else {
            if (autoLogin) {
                //手动走实名流程
                RealNameManager.getInstance().checkAndStartRealName(context, user, null, false);
            } else {
                // The user captured now is passed to the task rather than read again when it runs.
                delay10MinRunnable = new DeviceRealNameRunnable(this, user);
                handler.postDelayed(delay10MinRunnable, 600000L);
                LogUtil.d("DeviceAntiAddi", "handleDeviceRealNameCheck() handle already login but no auto login delay 10 minutes");
            }
        }
    }

    /**
     * Status code 101 is a one-shot query: the result goes only to callback, which is then cleared
     * so it fires at most once. With no callback it is dropped, and no anti-addiction flow starts.
     */
    private void handleRealNameCheckResult(boolean success, AdultStatusBean status) {
        // Example: queryRealNameStatus sends 101. A success reply calls onVerified with the bean's
        // two flags, and a failure calls onFail with its code and message.
        if (101 == status.statusCode) {
            if (callback == null) {
                return;
            } else {
                if (success) {
                    callback.onVerified(status.hasIdentifyValidated, status.isAdult);
                } else {
                    callback.onFail(status.code, status.message);
                }
            }
            this.callback = null;
            return;
        }

        // A verified adult ends the flow. An unverified user sees the real-name window when it is
        // enabled; otherwise the game-time request is made.
        if (status.hasIdentifyValidated && status.isAdult) {
            LogUtil.d("DeviceAntiAddi", "handleRealNameCheckResult() realname valid, isadult true. return ");
        } else {
            // The window replaces the rest of the flow only for unverified users. A verified minor
            // always reaches onAntiAddiResult.
            if (!status.hasIdentifyValidated) {
                if (SdkSettings.getInstance().isRealNameWindowEnabled()) {
                    showRealNameWindow();
                    LogUtil.d("DeviceAntiAddi", "handleRealNameCheckResult() showRealNameWindow");
                    return;
                }
            }
            //1实名未认证；2已实名且未成年；
            onAntiAddiResult(status.hasIdentifyValidated, status.isAdult);
        }
    }

    /*
     * 签到失败后预判下22点
     * */
    private void handleGetAntiAddiInfoFail(GameTimeBean data) {
        LogUtil.d("DeviceAntiAddi", "handleGetAntiAddiInfoFail()");
        GameTimeInfo info = getAntiAddiRecord();
        // A failed request falls back to the last stored record; with no time limit there, no
        // timers start.
        if (!info.isTimeLimited()) {
            LogUtil.d("DeviceAntiAddi", "handleGetAntiAddiInfoFail() antiEnable：false");
            return;
        }
        // The 22:00 check still uses the server timestamp carried by the failed reply bean.
        handleCurfew(data.serverTimestamp);
        startTeenageAntiAddiCount();
    }

    @Override
    protected GameTimeInfo getAntiAddiRecord() {
        // Never returns null. If the stored JSON is empty, unparseable or fromJson throws, a
        // freshly constructed GameTimeInfo is returned.
        GameTimeInfo info = new GameTimeInfo();
        String timeJson = SdkSettings.getInstance().getGameTimeJson();
        try {
            JSONObject resultJsonObj = null;
            if (!TextUtils.isEmpty(timeJson)) {
                resultJsonObj = new JSONObject(timeJson);
            }
            if (resultJsonObj != null) {
                info = GameTimeInfo.fromJson(resultJsonObj);
            }
        } catch (Exception e) {
            LogUtil.e("DeviceAntiAddi", "getRemainingTime() JSONException:" + Log.getStackTraceString(e));
        }
        return info;
    }

    @Override
    protected void stopCountTimers() {
        // Only the count tick and the 22:00 task are removed. A pending 10-minute task survives,
        // and countState is left unchanged.
        LogUtil.d("DeviceAntiAddi", "stop()");
        if (countRunnable != null) {
            handler.removeCallbacks(countRunnable);
        }
        if (till22PointRunnable != null) {
            handler.removeCallbacks(till22PointRunnable);
        }
    }

    /**
     * One-shot device status query (status 101); the result goes to verifyCallback only.
     */
    void queryRealNameStatus(VerifyCallback verifyCallback) {
        // Must be set before the query is sent, since handling the reply reads callback.
        this.callback = verifyCallback;
        sendRealNameCheck(101);
    }

    void onAntiAddiResult(boolean hasIdentifyValidated, boolean isAdult) {
        LogUtil.d("DeviceAntiAddi", "handleAntiAddi()，resRealNameValid:" + hasIdentifyValidated + ",isAdult:" + isAdult);
        // Both flags are only logged, and the next step does not depend on them.
        requestAntiAddiInfoOnce();
    }

    private void handleGetAntiAddiInfoSuccess(GameTimeBean antiAddiInfo) {
        LogUtil.d("DeviceAntiAddi", "handleGetAntiAddiInfoSuc()");
        // A fresh record replaces the stored one, keyed by the current device id.
        GameTimeInfo info = new GameTimeInfo();
        info.remainingTime = antiAddiInfo.remainingGameTime;
        info.id = AppLog.getDid();
        info.isHoliday = antiAddiInfo.isLegalHoliday;
        LogUtil.d("DeviceAntiAddi", "handle ZenvaRioInfo:" + info.toJson().toString());
        // Stored before the time-limit check, so remaining time and the holiday flag are kept even
        // when no limit applies; startCountWithUser reads isHoliday back from here.
        SdkSettings.getInstance().saveGameTimeJson(info.toJson().toString());
        if (!antiAddiInfo.isTimeLimited()) {
            LogUtil.d("DeviceAntiAddi", "handleGetAntiAddiInfoSuc() antiEnable：false");
            return;
        }
        // The server timestamp, not the device clock, is given to the 22:00 check.
        handleCurfew(antiAddiInfo.serverTimestamp);
        startTeenageAntiAddiCount();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        LogUtil.d("DeviceAntiAddi", "onActivityResumed:countStart:" + countState + ",foreground:" + ForegroundUtil.isAppForeground(activity));
        // Resumes only from PAUSE, and sets START right away, so a second resume does not post a
        // second tick. The first tick comes after 1000 ms.
        if (ForegroundUtil.isAppForeground(activity) && countState == RealNameManager.CountState.PAUSE) {
            handler.postDelayed(countRunnable, 1000L);
            countState = RealNameManager.CountState.START;
        }
    }

    @Override
    public void startCountWithUser(Context activity, boolean unRealNameValid, boolean isGuest) {
        // The guest-type config and the unRealNameValid flag pick one of the screens 201 to 206,
        // or start the guest count directly.
        if (AntiAddiChecker.isGuestSdkOtherType(isGuest)) {
            if (unRealNameValid) {
                startGuestAntiAddiCount();
            } else {
                MobileActivity.start(activity, 206);
            }
        } else {
            if (unRealNameValid) {
                if (isGuest) {
                    MobileActivity.start(activity, 201);
                } else {
                    MobileActivity.start(activity, 202);
                }
            } else {
                if (getAntiAddiRecord().isHoliday) {
                    MobileActivity.start(activity, 203);
                } else {
                    MobileActivity.start(activity, 204);
                }
            }
        }
    }

    @Override
    protected int getRemainingTime() {
        // Read from the stored record on every call, not from the in-memory remainingTime field
        // that onActivityStopped updates.
        int remainingTime = getAntiAddiRecord().remainingTime;
        // Only -1 is replaced; 0 or any other value passes through unchanged.
        if (remainingTime == -1) {//游戏时长默认90
            remainingTime = 90;
        }
        return remainingTime;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        LogUtil.d("DeviceAntiAddi", "onActivityStopped:countStart:" + countState + ",foreground:" + ForegroundUtil.isAppForeground(activity));
        // When the app leaves the foreground mid-count, the tick is cancelled and the used time is
        // deducted and persisted. Example: remainingTime 90 and elapsedTime 30 store 60.
        if (!ForegroundUtil.isAppForeground(activity) && countState == RealNameManager.CountState.START) {
            // Removing the pending tick keeps the count from advancing while the app is in the
            // background.
            handler.removeCallbacks(countRunnable);
            countState = RealNameManager.CountState.PAUSE;
            GameTimeInfo antiAddiRecord = getAntiAddiRecord();
            // Uses the in-memory remainingTime and elapsedTime fields, and clears elapsedTime so
            // the next resume counts from zero.
            remainingTime -= elapsedTime;
            elapsedTime = 0;
            // The stored value is the field divided by 60 with integer division. Example: 5400
            // less 1800 leaves 3600, stored as 60.
            antiAddiRecord.remainingTime = remainingTime / 60;
            SdkSettings.getInstance().saveGameTimeJson(antiAddiRecord.toJson().toString());
        }
    }

}
