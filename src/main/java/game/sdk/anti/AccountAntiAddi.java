/*
 * Runs the account-based play-time limit. handleAntiAddi asks the server for the player's
 * remaining time unless the user is a verified adult, and handleMsg receives the reply on a
 * main-thread handler. A non-heartbeat reply is cached as JSON in SdkSettings. Restricted users
 * then get the guest countdown, while minors get the 22:00 timer plus the teenage countdown from
 * the base class. The countdown reads its minutes back from that cache, and the activity callbacks
 * pause it when the app goes to the background, write the seconds left back into the cache, and
 * resume it on return.
 */
package game.sdk.anti;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import game.sdk.anti.bean.GameTimeBean;
import game.sdk.anti.model.GameTimeInfo;
import game.sdk.anti.net.AntiAddiNetManager;
import ext.game.base.ui.context.ActivityHolder;
import app.data.AppData;
import app.login.model.LoginResult;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.ForegroundUtil;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.fragment.LgLoginRealNameSelectFragment;
import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;

/**
 * Account-based limits: play time comes from the server and is cached as JSON in SdkSettings. The
 * countdown pauses while the app is in the background.
 */
public class AccountAntiAddi extends BaseAntiAddi {
  /**
   * manager must be set before initAntiAddi runs, because initAntiAddi registers this object as an
   * activity listener on it.
   */
  AccountAntiAddi(RealNameManager realNameCallback) {
    this.manager = realNameCallback;
    initAntiAddi();
  }

  /**
   * The record is cached before any timer starts, so getRemainingTime reads the new value.
   * Without an account the id comes from AppLog.getDid().
   */
  private void handleAccountAntiAddiInfo(GameTimeBean bean) {
    GameTimeInfo timeInfo = new GameTimeInfo();
    timeInfo.remainingTime = bean.remainingGameTime;
    timeInfo.isHoliday = bean.isLegalHoliday;
    if (bean.identifyType == GameTimeBean.IdentifyType.ACCOUNT) {
      timeInfo.id = bean.userId;
    } else {
      timeInfo.id = com.bytedance.applog.AppLog.getDid();
    }
    LogUtil.d("AccountAntiAddi", "handle ZenvaRioInfo:" + timeInfo.toJson().toString());
    SdkSettings.getInstance().saveAntiAddiInfo(timeInfo.toJson().toString());

    // Limits apply only when the server marks this player as time-limited; otherwise the record is
    // still cached but no timer is armed.
    boolean timeLimited = bean.isTimeLimited();
    if (timeLimited) {
      handleRealNameCheckResult(bean);
    } else {
      LogUtil.d("AccountAntiAddi", "handleAntiAddiInfo() antiEnable：false");
    }
  }

  /**
   * Used for failed requests: instead of the bean, the time-limited flag of the last cached record
   * decides whether timers start.
   */
  private void handleAntiAddiEnabled(GameTimeBean bean) {
    GameTimeInfo antiAddiRecord = getAntiAddiRecord();
    boolean timeLimited = antiAddiRecord.isTimeLimited();
    if (timeLimited) {
      handleRealNameCheckResult(bean);
    } else {
      LogUtil.d("AccountAntiAddi", "handleAntiAddiInfo() antiEnable：false");
    }
  }

  /**
   * Re-reads the current user rather than using the user field. Restricted users get only the
   * guest countdown, non-adults get the 22:00 timer and the teenage countdown, and adults who are
   * not restricted get no timer.
   */
  private void handleRealNameCheckResult(GameTimeBean bean) {
    User latestUser = AppData.getInstance().getUser();
    if (latestUser == null) {
      return;
    }
    boolean guestSdkType = AntiAddiChecker.isRestrictedUser(latestUser);
    if (guestSdkType) {
      startGuestAntiAddiCount();
      return;
    }
    if (!latestUser.adult) {
      // Cleared so the teenage countdown below can start; startTimeCountTill22Point sets it again
      // when no time is left before 22:00 (before 8:00 or from 22:00), and startCountRemainingTime
      // then returns without counting.
      till22PointShowing = false;
      // Unverified and verified minors read separate SdkSettings switches for night play.
      boolean playIn22to8 =
          !latestUser.realNameValid
              ? SdkSettings.getInstance().isTimeAllowedUnverified()
              : SdkSettings.getInstance().isTimeAllowedVerified();
      LogUtil.d(
          "AccountAntiAddi",
          ("handleRealNameCheckResult() realname false, account CanPlayIn22To8："
              + playIn22to8));

      // The 22:00 timer is armed before the countdown so that its flags are already set when
      // startTeenageAntiAddiCount checks them.
      if (!playIn22to8) {
        startTimeCountTill22Point(bean.serverTimestamp);
      }
      startTeenageAntiAddiCount();
    }
  }

  /**
   * Loads the user field, which getRemainingTime later reads, and sends no request for verified
   * adults since no limit applies to them.
   */
  void handleAntiAddi() {
    user = AppData.getInstance().getUser();
    if (user == null) {
      return;
    }
    boolean checkAdult = (user.realNameValid && user.adult);
    if (checkAdult) {
      LogUtil.d("AccountAntiAddi", "handleAntiAddi() real name valid and adult true return .");
      return;
    }
    // Non-heartbeat request (enabled false); handleMsg handles the reply.
    requestAntiAddiInfoOnce();
  }

  /**
   * The base class runs first and handles heartbeat replies (enabled true) by re-arming the 22:00
   * timer. This override returns on those and handles only the non-heartbeat reply, so caching and
   * countdown setup happen once per request and not on every heartbeat.
   */
  @Override
  public void handleMsg(Message msg) {
    super.handleMsg(msg);
    Object obj;
    switch (msg.what) {
      case 10: // MSG_OK
        obj = msg.obj;
        if (obj instanceof GameTimeBean) {
          GameTimeBean bean = (GameTimeBean) obj;
          if (bean.enabled) {
            return;
          }
          handleAccountAntiAddiInfo(bean);
        }
        break;
      case 11: // MSG_ERROR
        obj = msg.obj;
        if (obj instanceof GameTimeBean) {
          GameTimeBean bean = (GameTimeBean) obj;
          if (bean.enabled) {
            return;
          }
          handleAntiAddiEnabled(bean);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Same as the device flow's reset: re-arms the first-check flags and stops both timers.
   */
  void resetAccountFlow() {
    resetCountFlags();
    stopCountTimers();
  }

  /**
   * Does nothing when no delayed runnable is stored; removeCallbacks only drops pending posts of
   * that same instance.
   */
  protected void removeDelay10MinRunnable() {
    if (delay10MinRunnable == null) {
      return;
    }
    LogUtil.d("AccountAntiAddi", "removeDelay10MinRunnable:" + delay10MinRunnable);
    handler.removeCallbacks(delay10MinRunnable);
  }

  /**
   * Parses the cached JSON. Any failure, including no cached value, is logged and a fresh
   * GameTimeInfo is returned, so callers never get null.
   */
  @Override
  protected GameTimeInfo getAntiAddiRecord() {
    // 获取本地保存的可玩时长记录
    GameTimeInfo timeInfo = new GameTimeInfo();
    String value = SdkSettings.getInstance().getAntiAddiInfoJson();
    try {
      JSONObject response = new JSONObject(value);
      timeInfo = GameTimeInfo.fromJson(response);
    } catch (Exception e) {
      LogUtil.e("AccountAntiAddi", "getRemainingTime() JSONException:" + Log.getStackTraceString(e));
    }
    return timeInfo;
  }

  @Override
  protected int getRemainingTime() {
    GameTimeInfo record = getAntiAddiRecord();
    int remainingTime = record.remainingTime;
    if (remainingTime == -1) {
      // 默认可玩时长（分钟）
      boolean guestSdkType = LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType);
      if (guestSdkType) {
        remainingTime = 60;
      } else {
        remainingTime = 90;
      }
    }
    LogUtil.d("AccountAntiAddi", "getRemainingTime:" + remainingTime);
    return remainingTime;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // super runs first and may restart the 22:00 timer through a heartbeat request.
    super.onActivityResumed(activity);
    boolean foreground = ForegroundUtil.isAppForeground(activity);
    LogUtil.d(
        "AccountAntiAddi",
        "onActivityResumed:countStart:" + countState + ",foreground:" + foreground);
    // Resumes a countdown paused by onActivityStopped, one second after the return.
    if (ForegroundUtil.isAppForeground(activity) && countState == RealNameManager.CountState.PAUSE) {
      // The tick reposts itself every second. Resuming uses remainingTime as reduced in
      // onActivityStopped, with elapsedTime already reset to 0.
      handler.postDelayed(countRunnable, 1000L);
      countState = RealNameManager.CountState.START;
    }
  }

  @Override
  protected void openMobileActivity(Context context, int action) {
    MobileActivity.start(context, action);
  }

  /**
   * Opens real-name verification with type 103 and no close button. Inside a MobileActivity it
   * swaps the fragment in place, using the type-selection fragment when isSelectRealNameType(103)
   * is true. From any other activity it starts MobileActivity on the real-name page with the same
   * bundle.
   */
  void startRealNameAuth(Activity activity) {
    Bundle bundle = new Bundle();
    bundle.putString("result_code", "guest_fail_real_name_suc");
    bundle.putInt("error_code", 0);
    bundle.putBoolean("key_real_name_show_close_btn", false);
    bundle.putBoolean("from_login", true);
    bundle.putInt("real_name_type", 103);
    if (activity instanceof MobileActivity) {
      if (MobileActivity.isSelectRealNameType(103)) {
        ((MobileActivity) activity)
            .showFragment(LgLoginRealNameSelectFragment.newInstance(bundle));
        LightGameSdk.getTtAppId().setActivity(activity);
      } else {
        ((MobileActivity) activity).showFragment(LGRealNameAuthFragment.newInstance(bundle));
      }
    } else {
      MobileActivity.startWithUser(activity, MobileActivity.PAGE_REAL_NAME, null, true, bundle, false, 103);
      LightGameSdk.getTtAppId().setActivity(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    super.onActivityStopped(activity);
    boolean foreground = ForegroundUtil.isAppForeground(activity);
    LogUtil.d(
        "AccountAntiAddi",
        "onActivityStopped:countStart:" + countState + ",foreground:" + foreground);
    // Pauses only when the whole app has left the foreground while a countdown is running, so
    // moving between the app's own activities does not stop it.
    if (!ForegroundUtil.isAppForeground(activity) && countState == RealNameManager.CountState.START) {
      handler.removeCallbacks(countRunnable);
      countState = RealNameManager.CountState.PAUSE;
      GameTimeInfo timeInfo = getAntiAddiRecord();
      // Folds the elapsed seconds into remainingTime so a resume can restart from elapsedTime 0;
      // for example, 5400 remaining with 600 elapsed leaves 4800.
      int remaining = remainingTime - elapsedTime;
      remainingTime = remaining;
      elapsedTime = 0;
      // The cache holds minutes, so integer division drops partial minutes: 4830 seconds is saved
      // as 80.
      timeInfo.remainingTime = remaining / 60;
      SdkSettings.getInstance().saveAntiAddiInfo(timeInfo.toJson().toString());
    }
  }

  @Override
  protected void stopCountTimers() {
    LogUtil.d("AccountAntiAddi", "stop() -- 帐号防沉迷服务");
    Runnable localRunnable = countRunnable;
    if (localRunnable != null) {
      handler.removeCallbacks(localRunnable);
    }
    Runnable runnable = till22PointRunnable;
    if (runnable != null) {
      handler.removeCallbacks(runnable);
    }
  }

  /**
   * The handler uses the main looper, so network replies, ticks and the 22:00 runnable all run in
   * order on the UI thread. Registering with manager is what makes onActivityResumed and
   * onActivityStopped get called.
   */
  private void initAntiAddi() {
    handler = new CallbackHandler(Looper.getMainLooper(), this);
    context = ActivityHolder.getContext();
    requester = new AntiAddiNetManager(context);
    manager.addActivityListener(this);
  }
}
