/*
 * Drives one-time SDK startup: init builds a single instance under a lock and runs doInit, which
 * sets up activity tracking, monitoring, preferences and event logging, and then, in the main
 * process only, moves on to the privacy step. If the stored agreement flag is set, it goes
 * straight to the permission request; otherwise it fetches the privacy config and hands the result
 * to PrivacyPolicyCallback. Permission results come back through PermissionResultCallback to
 * onPermissionResult, which posts the next task on the main thread. The lg_init_config preferences
 * file holds the agreement flag and saved timestamps.
 */
package com.ss.union.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.ss.union.gamecommon.app.ActivityStackManager;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ProcessUtils;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.sdk.init.InitActivity;
import com.ss.union.sdk.init.privacy.PrivacyConfigFetcher;
import com.ss.union.sdk.init.event.EventLogger;
import com.ss.union.sdk.init.fragment.PermissionFragment;

import app.account.AccountConfig;
import app.login.listener.NamesProvider;
import app.ui.DanjuanHelper;
import app.ui.MainThreadExecutor;

import ext.monitor.sdk.client.MonitorClient;
import ext.game.base.ui.context.ActivityHolder;

import java.util.ArrayList;
import java.util.List;

public class GameSdkInitializer {
    /**
     * Written once, inside the lock in init; it is volatile so the unlocked first check sees a
     * fully built instance.
     */
    private static volatile GameSdkInitializer instance;
    private AccountConfig config;
    /**
     * Cleared by LaunchInitTask when the privacy screen is put off until the app is in the
     * foreground again.
     */
    boolean initializing;
    private NamesProvider permissionConfig;
    /**
     * Null until initPreferences runs; every accessor below catches any failure and falls back to
     * a default.
     */
    SharedPreferences preferences;

    private GameSdkInitializer(AccountConfig accountConfig) {
        config = accountConfig;
    }

    private void applyLogLevel() {
        if (config.isEnableWechat()) {
            LogUtil.setLogLevel(Log.VERBOSE);
        }
    }

    private void checkPrivacyPolicy() {
        if (isPrivacyAgreed()) {
            LightGameLogger.logError("GameSdkInit", "user had agree");
            checkPermissions();
            return;
        }
        LightGameLogger.logError("GameSdkInit", "checkPrivacyPolicy net");
        new PrivacyConfigFetcher(ActivityHolder.getActivity()).fetchPrivacyConfig(new PrivacyPolicyCallback(this));
    }

    /**
     * A provider set by setPermissionConfig wins; otherwise each call builds a fresh list of five
     * phone, storage and location permissions.
     */
    final List<String> getPermissionList() {
        NamesProvider namesProvider = permissionConfig;
        if (namesProvider != null) {
            return namesProvider.getNames();
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("android.permission.READ_PHONE_STATE");
        arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
        arrayList.add("android.permission.ACCESS_COARSE_LOCATION");
        arrayList.add("android.permission.ACCESS_FINE_LOCATION");
        return arrayList;
    }

    final void initSdk() {
        LightGameLogger.logError("GameSdkInit", "start init GameSdk");
        try {
            // A failure here is logged and swallowed, so init2 still runs.
            JLibrary.InitEntry(ActivityHolder.getActivity());
        } catch (Throwable th) {
            LightGameLogger.logError("LightGameLog", "InitEntry fail: " + th.getMessage());
            th.printStackTrace();
        }
        LightGameSdk.init2(ActivityHolder.getActivity(), this.config);
    }

    private boolean isPrivacyAgreed() {
        try {
            // Any failure, including a null preferences field, counts as not agreed, so the
            // privacy flow runs again.
            return this.preferences.getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable th) {
            return false;
        }
    }

    public void showPrivacyPolicy() {
        LightGameLogger.logError("GameSdkInit", "showPrivacyPolicy");
        MainThreadExecutor.getInstance().post(new LaunchInitTask(this));
    }

    public void checkPermissions() {
        MainThreadExecutor.getInstance().post(new CheckPermissionTask(this));
    }

    public void savePrivacyAgreement() {
        try {
            this.preferences.edit().putBoolean("key_is_agree_privacy_policy", true).apply();
        } catch (Throwable th) {
        }
    }

    public AccountConfig getConfig() {
        return this.config;
    }

    /**
     * Only the first call builds the instance and runs doInit, while still holding the lock; later
     * calls are ignored, including their config.
     */
    public static void init(Context context, AccountConfig accountConfig) {
        if (instance == null) {
            synchronized (GameSdkInitializer.class) {
                if (instance == null) {
                    instance = new GameSdkInitializer(accountConfig);
                    instance.doInit(context);
                }
            }
        }
    }

    private void initNetwork(Context context) {
        MonitorClient.getInstance().init(new MonitorConfig(this, context));
    }

    private void initPreferences(Context context) {
        this.preferences = context.getSharedPreferences("lg_init_config", Context.MODE_PRIVATE);
    }

    public static GameSdkInitializer getInstance() {
        return instance;
    }

    private void doInit(Context context) {
        applyLogLevel();
        LightGameLogger.logError("GameSdkInit", "initStart");
        ActivityHolder.init(context);
        ActivityStackManager.init(context);
        initNetwork(context);
        // Preferences must be opened before checkPrivacyPolicy below, because it reads the
        // agreement flag from them.
        initPreferences(context);
        EventLogger.init(context, this.config);
        DanjuanHelper.checkVirtualMachine(context);
        // Other processes of the app finish setup without the privacy and permission steps.
        if (ProcessUtils.isMainProcess(context)) {
            checkPrivacyPolicy();
        }
    }

    public void setPermissionConfig(NamesProvider namesProvider) {
        this.permissionConfig = namesProvider;
    }

    final void requestPermissions(List<String> list) {
        LightGameLogger.logError("GameSdkInit", "checkPermission: " + list);
        // A null or empty list skips the system request and reports two empty lists, so the flow
        // still continues.
        if (list == null || list.size() <= 0) {
            onPermissionResult(new ArrayList(), new ArrayList());
            return;
        }
        String[] permissions = new String[list.size()];
        list.toArray(permissions);
        // The callback is stored in a static field before the activity starts, so the result can
        // reach this instance.
        PermissionFragment.pendingCallback = new PermissionResultCallback(this);
        InitActivity.requestPermissions(ActivityHolder.getActivity(), false, permissions);
    }

    public void onPermissionResult(List<String> granted, List<String> denied) {
        LightGameLogger.logError("GameSdkInit", "permission result: allow: " + granted + " deny: " + denied);
        MainThreadExecutor.getInstance().post(new PermissionNotifyTask(this));
    }

    public void saveTime(String key, long time) {
        try {
            // A key of "login" is stored as "login_time"; loadTime reads the same suffixed key and
            // returns -1 when the value is absent or the read fails.
            this.preferences.edit().putLong(key + "_time", time).apply();
        } catch (Throwable th) {
        }
    }

    public long loadTime(String key) {
        try {
            return this.preferences.getLong(key + "_time", -1);
        } catch (Throwable th) {
            return -1;
        }
    }
}
