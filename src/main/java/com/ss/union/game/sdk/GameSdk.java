package com.ss.union.game.sdk;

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
import app.login.listener.NamesProvider;
import app.login.listener.SimpleCallback;

public class GameSdk {
   private static LoginListener config;
   private static volatile boolean initialized;
   private static List<SimpleCallback> pendingListeners = new ArrayList<SimpleCallback>();

   public static LoginListener getConfig() {
      return config;
   }

   public static synchronized boolean isInitialized() {
      return initialized;
   }

   static void flushPendingListeners() {
      initialized = true;
      if (pendingListeners != null) {
         Iterator<SimpleCallback> iterator = pendingListeners.iterator();

         while(iterator.hasNext()) {
            SimpleCallback callback = iterator.next();
            if (callback != null) {
               callback.execute();
            }
         }

         pendingListeners.clear();
      }

   }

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

   public static void runWhenInitialized(SimpleCallback callback) {
      if (callback != null) {
         if (initialized) {
            callback.execute();
         } else {
            pendingListeners.add(callback);
         }
      }

   }

   public static void initApplication(Application application) {
      PushService.getInstance().init(application);
   }
}
