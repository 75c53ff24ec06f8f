/*
 * Supplies the fixed values the monitor client reads through the BaseMonitorConfig overrides. Only
 * the context varies; it is passed in at construction along with a GameSdkInitializer.
 */
package com.ss.union.game.sdk;

import android.content.Context;

import ext.monitor.sdk.client.config.base.BaseMonitorConfig;

/**
 * Settings for the monitor client. It is always enabled, reports to three fixed hosts, and uses a
 * constant app id and version code.
 */
class MonitorConfig extends BaseMonitorConfig {
    final GameSdkInitializer initializer;
    final Context context;

    MonitorConfig(GameSdkInitializer gameSdkInitializer, Context context) {
        initializer = gameSdkInitializer;
        this.context = context;
    }


    @Override
    public Context getContext() {
        // The context given to the constructor is returned as is, with no conversion to the
        // application context here.
        return context;
    }

    @Override
    public String[] getReportHosts() {
        // A new array is built on every call, so a caller that changes it does not affect later
        // calls.
        return new String[]{"dm.toutiao.com", "dm-hl.toutiao.com", "dm-lq.toutiao.com"};
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getAppId() {
        return "YOUR_MONITOR_APP_ID";
    }

    @Override
    public int getVersionCode() {
        return 1672;
    }
}
