/*
 * Once the device id and iid arrive, passes them with the stored context to
 * VAppUtils.requestAdCount.
 */
package com.ss.union.vapp;

import android.content.Context;

import lib.game.sdk.core.DeviceInfoFetcher;

/**
 * Fetches the device's user info once its device ids are known.
 */
class DeviceUserInfoListener implements DeviceInfoFetcher.Listener {
    private final Context context;

    DeviceUserInfoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDeviceInfo(String deviceId, String iid) {
        VAppUtils.requestAdCount(context, deviceId, iid);
    }
}
