/*
 * Static entry point for the game SDK. Each public method forwards to a singleton or to the object
 * from LightGameSdk.getTtAppId(), and page requests first store the calling Activity there. init
 * only checks its arguments and hands off to GameSdkInitializer. runWhenInitialized queues work
 * until flushPendingListeners marks the SDK initialized and drains the queue. Both run under the
 * class lock, so a callback is never queued after the drain and left waiting.
 */
package com.ss.union.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.account.AccountConfig;
import app.ads.AdLoader;
import ad.reward.impl.AdLoaderImpl;
import app.push.PushService;
import app.login.listener.LoginListener;
import app.data.AppData;
import com.ss.union.login.sdk.activity.MobileActivity;
import app.login.listener.NamesProvider;
import app.login.listener.SimpleCallback;
import app.login.listener.AccountListener;
import app.login.listener.ErrorCallback;
import app.login.listener.FailureCallback;
import com.ss.union.vapp.buoy.BuoyManager;
import com.ss.union.vapp.buoy.FloatManager;
import light.game.sdk.app.video.listener.ShareListener;
import light.game.sdk.app.video.listener.VideoUploadListener;
import app.login.listener.FlagsCallback;
import game.sdk.anti.callback.GameTimeCallback;
import game.sdk.anti.callback.VerifyCallback;
import game.sdk.anti.RealNameManager;

public class GameSdk {
   /**
    * Returned by getConfig; it holds whatever setLoginListener last stored and is null until then.
    */
   private static LoginListener loginListener;
   /**
    * Set only inside flushPendingListeners and never reset, so once it is true every
    * runWhenInitialized call runs its callback at once.
    */
   private static volatile boolean initialized;
   /**
    * Callbacks added before initialization, kept in call order and emptied after a full flush.
    */
   private static List<SimpleCallback> pendingListeners = new ArrayList<SimpleCallback>();

   public static LoginListener getConfig() {
      return loginListener;
   }

   public static void setLoginListener(LoginListener listener) {
      loginListener = listener;
   }

   /**
    * 登录方式选择窗口:开放平台、手机号、游客
    */
   public static void requestLogin(Activity activity) {
      LightGameSdk.getTtAppId().setActivity(activity);
      MobileActivity.start(activity, MobileActivity.PAGE_LOGIN_SELECT);
   }

   /**
    * 游客切换帐号前先提示
    */
   public static void requestSwitchAccount(Activity activity) {
      LightGameSdk.getTtAppId().setActivity(activity);
      // Guest users get the warning page first, and everyone else goes straight to the switch
      // page.
      MobileActivity.start(activity, AppData.getInstance().isGuestLogin()
            ? MobileActivity.PAGE_SWITCH_WARNING : MobileActivity.PAGE_SWITCH);
   }

   public static void requestBindAccount(Activity activity) {
      LightGameSdk.getTtAppId().setActivity(activity);
      MobileActivity.start(activity, MobileActivity.PAGE_BIND);
   }

   public static synchronized boolean isInitialized() {
      return initialized;
   }

   /**
    * The flag is set before draining, so a callback that itself calls runWhenInitialized on this
    * thread runs immediately instead of adding to the list being iterated. Callbacks run on the
    * flushing thread, in queue order, while the class lock is held. Null entries are skipped.
    */
   static synchronized void flushPendingListeners() {
      initialized = true;
      if (pendingListeners != null) {
         Iterator<SimpleCallback> iterator = pendingListeners.iterator();

         while(iterator.hasNext()) {
            SimpleCallback callback = iterator.next();
            if (callback != null) {
               callback.execute();
            }
         }

         // If a callback throws, the exception leaves before this clear, so the list keeps all its
         // entries.
         pendingListeners.clear();
      }

   }

   /**
    * A null context or config fails fast with a NullPointerException naming the argument, before
    * any initialization work starts.
    */
   public static void init(Context context, AccountConfig config) {
      if (context == null) {
         throw new NullPointerException("context is null");
      } else if (config == null) {
         throw new NullPointerException("config is null");
      } else {
         GameSdkInitializer.init(context, config);
      }
   }

   public static AdLoader getSettings() {
      return AdLoaderImpl.getInstance();
   }

   public static void requestPermission(Context context) {
      TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
   }

   public static void setCallback(NamesProvider callback) {
      GameSdkInitializer.getInstance().setPermissionConfig(callback);
   }

   /**
    * Null callbacks are ignored. Before initialization the callback is queued and later runs on
    * the thread that calls flushPendingListeners; after it, the callback runs at once on the
    * calling thread.
    */
   public static synchronized void runWhenInitialized(SimpleCallback callback) {
      if (callback != null) {
         if (initialized) {
            callback.execute();
         } else {
            pendingListeners.add(callback);
         }
      }

   }

   public static void requestPay(Activity activity, String payWay, int totalAmount, ErrorCallback callback) {
      LightGameSdk.getTtAppId().createOrder(activity, payWay, totalAmount, callback);
   }

   public static void requestPaySupport(FailureCallback callback) {
      LightGameSdk.getTtAppId().queryPaySupport(callback);
   }

   public static void requestFeedback(Activity activity, AccountListener callback) {
      LightGameSdk.getTtAppId().showFeedback(activity, callback);
   }

   public static void previewRecordedVideo(Activity activity, String path, VideoUploadListener listener) {
      LightGameSdk.getTtAppId().previewRecordedVideo(activity, path, listener);
   }

   public static void shareQualityVideo(Activity activity, GameSDKOption.VideoShareConfig config, ShareListener listener) {
      LightGameSdk.getTtAppId().shareQualityVideo(activity, config, listener);
   }

   public static void showFloatBall(Activity activity, int x, int y) {
      BuoyManager.getInstance().showFloatBall(activity, x, y);
   }

   /**
    * 激励视频场景：有广告券时展开悬浮球菜单，使用广告券后 callback 发放奖励
    */
   public static void showAdVoucher(Context context, ad.reward.listener.SimpleCallback callback) {
      FloatManager.getInstance().tryShowAdVolume(context, callback);
   }

   public static void hideAdVoucher() {
      FloatManager.getInstance().collapse();
   }

   public static void initApplication(Application application) {
      PushService.getInstance().init(application);
   }

   public static void setGameTimeCallback(GameTimeCallback callback) {
      RealNameManager.getInstance().setGameTimeCallback(callback);
   }

   public static void setRealNameCallback(FlagsCallback callback) {
      RealNameManager.getInstance().setGlobalAuthCallback(callback);
   }

   public static void requestRealName(Activity activity, FlagsCallback callback) {
      RealNameManager.getInstance().requestRealNameAuth(activity, callback);
   }

   public static void queryDeviceRealName(VerifyCallback callback) {
      RealNameManager.getInstance().queryDeviceRealName(callback);
   }
}
