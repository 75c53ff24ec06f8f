/*
 * Shared engine for the play-time limits: a countdown of remaining play time that ticks every
 * second, and a one-shot timer that fires at 22:00, both posted on the subclass's handler.
 * Subclasses supply the cached record, the remaining minutes and the stopping of timers.
 * startTeenageAntiAddiCount or startGuestAntiAddiCount start the countdown, and
 * startTimeCountTill22Point arms the evening timer. When either one ends, the game callback on
 * manager gets an AntiAddiEvent with a negative code. Coming back from the background sends a
 * heartbeat request whose reply re-arms the 22:00 timer with fresh server time, and a first check
 * with no time left sends the player to real-name or notice pages instead.
 */
package game.sdk.anti;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import game.sdk.anti.bean.GameTimeBean;
import game.sdk.anti.callback.GameTimeCallback;
import game.sdk.anti.event.AntiAddiEvent;
import game.sdk.anti.model.GameTimeInfo;
import game.sdk.anti.model.RealNameInfo;
import game.sdk.anti.net.AntiAddiNetManager;
import game.sdk.anti.report.AntiAddiReporter;
import app.data.AppData;
import app.login.model.LoginResult;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.ForegroundUtil;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.debug.LightGameLogger;

import java.util.Calendar;

public abstract class BaseAntiAddi
    implements CallbackHandler.MessageCallback, RealNameManager.ActivityListener {
  protected CallbackHandler handler;
  protected User user;
  protected Context context;
  /**
   * State of the play-time countdown; timerState tracks the 22:00 timer separately.
   */
  RealNameManager.CountState countState;
  Runnable countRunnable;
  Runnable delay10MinRunnable;
  /**
   * True until the first 22:00 check. A first check with no time left opens a real-name or notice
   * page instead of arming the timer. resetCountFlags restores it.
   */
  private boolean firstTill22PointCheck = true;

  /**
   * True until the first countdown start. A remaining time of 0 at that point routes the player to
   * real-name or notice pages instead of counting.
   */
  private boolean zeroCheckPending = true;
  /**
   * Set when the app goes to the background. While it is 0, onActivityResumed does not restart the
   * 22:00 timer.
   */
  private long lastBackgroundTime;
  private RealNameManager.CountState timerState;
  /**
   * Set once the 22:00 timer has fired or found no time left; while true, startCountRemainingTime
   * does not start the countdown.
   */
  boolean till22PointShowing = false;
  Runnable till22PointRunnable;
  /**
   * Countdown length in seconds, from getRemainingTime minutes times 60; elapsedTime counts ticks
   * since the countdown last started.
   */
  int remainingTime;
  int elapsedTime;
  RealNameManager manager;
  AntiAddiNetManager requester;

  /**
   * Does nothing in this class; it is called when there is no user but real-name info is valid or
   * real name is required.
   */
  public void startCountWithUser(Context context, boolean restart, boolean isRealName) {}

  /**
   * Sends the callback only while the app is in the foreground. In the background timerState stays
   * START, so onActivityResumed later restarts the 22:00 timer through a heartbeat request.
   */
  void handleTill22PointFinished() {
    LogUtil.d("BaseAntiAddi", "handleTimeCount22PointFinished()");
    boolean foreground = ForegroundUtil.isAppForeground(this.context);
    if (foreground) {
      LogUtil.d(
          "BaseAntiAddi",
          "handleTimeCount22PointFinished() CountDownState finish. and callback to CP ");
      if (manager.gameTimeCallback != null) {
        AntiAddiEvent addiEvent = new AntiAddiEvent();
        addiEvent.setCode(-5002);
        addiEvent.forceClose = false;
        manager.gameTimeCallback.onGameTimeLoaded(addiEvent);
        AntiAddiReporter.reportTimeUp();
      }
      this.timerState = RealNameManager.CountState.FINISH;
    }
  }

  private void pauseTimeCount() {
    handler.removeCallbacks(till22PointRunnable);
    this.timerState = RealNameManager.CountState.PAUSE;
  }

  /**
   * Cancels the pending 22:00 runnable, then sends message 101 so handleMsg requests fresh server
   * time as a heartbeat; the reply re-arms the timer.
   */
  private void restartTimeCount() {
    this.pauseTimeCount();
    handler.sendEmptyMessage(101);
  }

  /** 访客游戏时间: 启动倒计时 */
  private void startCountRemainingTime() {
    // getRemainingTime gives minutes and the countdown runs in seconds, so 90 minutes becomes
    // 5400.
    remainingTime = getRemainingTime() * 60;
    LogUtil.d(
        "BaseAntiAddi",
        (((("startCountRemainingTime() remainingTime:" + remainingTime) + ",till22PointShowing:")
                + till22PointShowing))
            .toString());
    if (till22PointShowing) {
      LogUtil.d("BaseAntiAddi", "startCountRemainingTime() till22PointShowing true return .");
      return;
    }
    // A remaining time of 0 on the first start means no play is left. Instead of a countdown that
    // would end after one tick, the player is routed to real-name verification or a notice, and
    // the flag is cleared so later calls skip this branch.
    if (zeroCheckPending && remainingTime == 0) {
      LogUtil.d("BaseAntiAddi", "启动 剩余时间为0->优先引导去实名，实名完成之后 再展示防沉迷弹窗");
      // Without a user, the real-name config decides: if it is valid or real name is required,
      // startCountWithUser is called; otherwise the real-name page opens with action 105.
      if (user == null) {
        RealNameInfo realNameInfo = manager.getRealNameConfig();
        if (realNameInfo.realNameValid || SdkSettings.getInstance().isRealNameRequired()) {
          startCountWithUser(context, false, realNameInfo.realNameValid);
        } else {
          MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 105);
        }
        return;
      } else {
        // Unverified users with no device real-name requirement see the real-name page, with
        // action 104 for restricted users and 105 for others. Otherwise openMobileActivity shows
        // 206 for restricted users, and 203 for others when the record is a holiday, or 204 when
        // it is not.
        if (!user.realNameValid && !SdkSettings.getInstance().isDeviceRealNameRequired()) {
          if (AntiAddiChecker.isRestrictedUser(user)) {
            MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 104);
          } else {
            MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 105);
          }
        } else {
          if (AntiAddiChecker.isRestrictedUser(user)) {
            openMobileActivity(context, 206);
          } else {
            GameTimeInfo antiAddiRecord = getAntiAddiRecord();
            openMobileActivity(context, antiAddiRecord.isHoliday ? 203 : 204);
          }
        }
      }
      zeroCheckPending = false;
      return;
    }
    // Created once and reused, so removeCallbacks with this same instance can cancel it.
    if (countRunnable == null) {
      countRunnable = new CountDownRunnable(this);
    }
    // Each start resets the tick count, and the first tick runs after one second.
    elapsedTime = 0;
    zeroCheckPending = false;
    countState = RealNameManager.CountState.START;
    handler.postDelayed(countRunnable, 1000L);
  }

  protected void openMobileActivity(Context context, int action) {}

  /**
   * Restricted users, or, when there is no user, a device of GUEST type, get code -5004; everyone
   * else gets -5001. Callbacks are unregistered and the state is set to FINISH even when no game
   * callback is registered.
   */
  final void finishCountDown() {
    LogUtil.d("BaseAntiAddi", "startCountRemainingTime() CountDownState finish. and callback to CP ");
    if (manager.gameTimeCallback != null) {
      AntiAddiEvent addiEvent = new AntiAddiEvent();
      addiEvent.forceClose = false;
      if (user == null) {
        RealNameInfo realNameInfo = RealNameManager.getInstance().getRealNameConfig();
        if (AntiAddiChecker.isGuestSdkOtherType(realNameInfo.realNameValid)) {
          addiEvent.setCode(-5004);
        } else {
          addiEvent.setCode(-5001);
        }
      } else {
        if (AntiAddiChecker.isRestrictedUser(user)) {
          addiEvent.setCode(-5004);
        } else {
          addiEvent.setCode(-5001);
        }
      }
      manager.gameTimeCallback.onGameTimeLoaded(addiEvent);

      AntiAddiReporter.reportTimeUp();
    }
    manager.unregisterCallbacks();
    countState = RealNameManager.CountState.FINISH;
  }

  // 启动未成年人防沉迷定时器
  void startTeenageAntiAddiCount() {
    LogUtil.d("BaseAntiAddi", "startTeenageAntiAddiCount()");
    startCountRemainingTime();
  }

  /** 启动游客防沉迷定时器 */
  void startGuestAntiAddiCount() {
    LogUtil.d("BaseAntiAddi", "startGuestAntiAddiCount()");
    startCountRemainingTime();
  }

  void requestAntiAddiInfoOnce() {
    requestAntiAddiInfo(false);
  }

  /**
   * Re-arms both first-time checks so the next countdown or 22:00 check can open the real-name or
   * notice pages again.
   */
  void resetCountFlags() {
    zeroCheckPending = true;
    firstTill22PointCheck = true;
  }

  /**
   * Replies carry a GameTimeBean whose enabled flag marks a heartbeat. A time-limited heartbeat
   * reply re-arms the 22:00 timer from its server timestamp, and any reply that is not
   * time-limited makes RealNameManager refresh the real-name state. On error, the limit is judged
   * from RealNameManager's stored info instead of the bean. Message 101 sends the heartbeat
   * request.
   */
  @Override
  public void handleMsg(Message msg) {
    Object obj;
    int what = msg.what;
    switch (what) {
      case 10: // MSG_OK
        obj = msg.obj;
        if (obj instanceof GameTimeBean) {
          GameTimeBean bean = (GameTimeBean) obj;
          boolean timeLimited = bean.isTimeLimited();
          if (timeLimited) {
            if (bean.enabled) {
              startTimeCountTill22Point(bean.serverTimestamp);
            }
          } else {
            LogUtil.d("BaseAntiAddi", "MSG_OK handleAntiAddiInfo() antiEnable：false");
            RealNameManager.getInstance().refreshRealNameState();
          }
        }
        break;
      case 11: // MSG_ERROR
        obj = msg.obj;
        if (obj instanceof GameTimeBean) {
          GameTimeBean bean = (GameTimeBean) obj;
          RealNameManager instance = RealNameManager.getInstance();
          if (!instance.getAntiAddiInfo().isTimeLimited()) {
            LogUtil.d("BaseAntiAddi", "MSG_ERROR handleAntiAddiInfo() antiEnable：false");
            RealNameManager.getInstance().refreshRealNameState();
            return;
          }

          if (bean.enabled) {
            startTimeCountTill22Point(bean.serverTimestamp);
          }
        }
        break;
      case 101: // MSG_CHECK_ANTI_ADDI_INFO
        LogUtil.d("BaseAntiAddi", "MSG_CHECK_ANTI_ADDI_INFO");
        requestAntiAddiInfo(true);
        break;
      default:
        break;
    }
  }

  /** 访客游戏时间: 启动22:00防沉迷 */
  void startTimeCountTill22Point(long serverSeconds) {
    // serverSeconds is in seconds; 0 means no server time, so the device clock is used.
    LogUtil.d("BaseAntiAddi", "startTimeCountTill22Point() serverTime:" + serverSeconds);
    long serverTime = serverSeconds * 1000L;
    long currentTime = serverTime == 0 ? System.currentTimeMillis() : serverTime;
    long remainTime = getRemainTimeTill22Point(currentTime);
    // On the first check with no time left, for example at 23:00 or 07:30, the timer is not armed.
    // Instead the real-name page opens with action 107, or openMobileActivity(201) for verified or
    // device-required users, both timers stop, and the flags block the countdown.
    if (firstTill22PointCheck && remainTime == 0L) {
      if (user == null) {
        LogUtil.d(
            "BaseAntiAddi",
            (("startTimeCountTill22Point()  user == null, firstTill22PointCheck:"
                    + firstTill22PointCheck))
                .toString());
        RealNameInfo realNameInfo = manager.getRealNameConfig();
        if (realNameInfo.realNameValid || SdkSettings.getInstance().isRealNameRequired()) {
          startCountWithUser(this.context, true, realNameInfo.realNameValid);
        } else {
          MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 107);
        }
      } else {
        LogUtil.d(
            "BaseAntiAddi",
            (("startTimeCountTill22Point()  user != null, firstTill22PointCheck:"
                    + firstTill22PointCheck))
                .toString());
        if (!user.realNameValid && !SdkSettings.getInstance().isDeviceRealNameRequired()) {
          if (LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType)) {
            MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 107);
          } else {
            MobileActivity.startWithUser(context, MobileActivity.PAGE_REAL_NAME, null, false, null, false, 107);
          }
        } else {
          if (LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType)) {
            openMobileActivity(context, 201);
          } else {
            openMobileActivity(context, 201);
          }
        }
      }
      stopCountTimers();
      firstTill22PointCheck = false;
      till22PointShowing = true;
      zeroCheckPending = false;
      return;
    }
    // A later check with no time left posts with a delay of 0, so the runnable fires at once; the
    // flag is set first so no countdown starts in the meantime.
    if (remainTime == 0L) {
      till22PointShowing = true;
    }
    if (till22PointRunnable == null) {
      till22PointRunnable = new Till22PointRunnable(this);
    }
    firstTill22PointCheck = false;
    handler.postDelayed(till22PointRunnable, remainTime);
    this.timerState = RealNameManager.CountState.START;
  }

  protected abstract void stopCountTimers();

  protected abstract GameTimeInfo getAntiAddiRecord();

  /** 距离当天22点的剩余毫秒数，8点前及22点后为0 */
  public static long getRemainTimeTill22Point(long currentTime) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(currentTime);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    LogUtil.d("BaseAntiAddi", (("cur time hour:" + hour + ",:" + minute) + ",:" + second));
    long remainHour = 0;
    long remainTime = 0;
    if (hour >= 8 && hour < 22) {
      remainHour = ((22 - hour) - 1) * 60 * 60;
      remainTime = remainHour + (60 - minute - 1) * 60 + (60 - second);
    }
    long remainTotalTime = remainTime * 1000L;
    LogUtil.d("BaseAntiAddi", "remainTimeTill22Point() remainTotalTime:" + remainTotalTime);
    return remainTotalTime;
  }

  /**
   * Minutes of play left, which startCountRemainingTime turns into seconds.
   */
  protected abstract int getRemainingTime();

  /** 15分钟/30分钟提醒限制 */
  void sendRemindCallback(int remainingTime) {
    GameTimeCallback globalCallback = RealNameManager.getInstance().getGameTimeCallback();
    switch (remainingTime) {
      case 900:
        if (globalCallback != null) {
          AntiAddiEvent addiEvent = new AntiAddiEvent();
          addiEvent.setCode(-5005);
          addiEvent.forceClose = false;
          addiEvent.remindSeconds = 15;
          globalCallback.onGameTimeLoaded(addiEvent);
        } else {
          LightGameLogger.logInfo(
              "BaseAntiAddi",
              "LGZenvaRioGlobalCallback is null ,ANTI_ADDITION_REMINDING_TIME_15_SECONDS");
        }
        break;
      case 1800:
        if (globalCallback != null) {
          AntiAddiEvent addiEvent = new AntiAddiEvent();
          addiEvent.setCode(-5005);
          addiEvent.forceClose = false;
          addiEvent.remindSeconds = 30;
          globalCallback.onGameTimeLoaded(addiEvent);
        } else {
          LightGameLogger.logInfo(
              "BaseAntiAddi",
              "LGZenvaRioGlobalCallback is null ,ANTI_ADDITION_REMINDING_TIME_30_SECONDS");
        }
        break;
      default:
        break;
    }
  }

  /**
   * The request identifies the device when no user is logged in, and otherwise sends token and
   * user id. enabled carries the heartbeat flag so handleMsg can tell replies apart, and the reply
   * comes back through handler.
   */
  private void requestAntiAddiInfo(boolean heartBeatRequest) {
    LogUtil.d("BaseAntiAddi", "getZenvaRioInfo() :heartBeatRequest :" + heartBeatRequest);
    GameTimeBean timeBean = new GameTimeBean();
    timeBean.enabled = heartBeatRequest;
    User cachedUser = AppData.getInstance().getUser();
    if (cachedUser == null || !cachedUser.loggedIn) {
      timeBean.identifyType = GameTimeBean.IdentifyType.DEVICE;
    } else {
      timeBean.token = cachedUser.token;
      timeBean.userId = cachedUser.userId;
      timeBean.identifyType = GameTimeBean.IdentifyType.ACCOUNT;
    }

    requester.loadGameTime(handler, timeBean);
  }

  /**
   * Restarts the 22:00 timer only if it was started, has not finished, and the app has been in the
   * background at least once. The restart fetches fresh server time instead of reusing the old
   * delay.
   */
  @Override
  public void onActivityResumed(Activity activity) {
    boolean foreground = ForegroundUtil.isAppForeground(activity);
    if (foreground) {
      RealNameManager.CountState countState = this.timerState;
      if (countState != null
          && countState != RealNameManager.CountState.FINISH
          && this.lastBackgroundTime != 0) {
        long diffTime = System.currentTimeMillis() - this.lastBackgroundTime;
        if (diffTime > 0L) {
          LogUtil.d("BaseAntiAddi", "onActivityResumed() restartTimeCountTill22Hour();");
          restartTimeCount();
        }
      }
    }
  }

  /**
   * Records the time only when the whole app leaves the foreground; stopping one activity while
   * another is shown changes nothing.
   */
  @Override
  public void onActivityStopped(Activity activity) {
    boolean foreground = ForegroundUtil.isAppForeground(activity);
    LogUtil.d("BaseAntiAddi", ("onActivityStopped：checkCurAppForeGround：" + foreground));
    if (!foreground) {
      LogUtil.d("BaseAntiAddi", "onActivityStopped()");
      lastBackgroundTime = System.currentTimeMillis();
    }
  }
}
