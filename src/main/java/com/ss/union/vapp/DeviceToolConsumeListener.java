/*
 * Waits for the device ids, then builds a device consume request for the stored tool id. The
 * result goes to an AdCountCallback built from the stored listener and tool id, and the request is
 * started through attach.
 */
package com.ss.union.vapp;

import android.content.Context;

import lib.game.sdk.core.DeviceInfoFetcher;

/**
 * Consumes a tool for the device once its device ids are known.
 */
class DeviceToolConsumeListener implements DeviceInfoFetcher.Listener {
    private final Context context;
    private final String toolId;
    private final VAppUtils.AdListener listener;

    DeviceToolConsumeListener(Context context, String toolId, VAppUtils.AdListener listener) {
        this.context = context;
        this.toolId = toolId;
        this.listener = listener;
    }

    @Override
    public void onDeviceInfo(String deviceId, String iid) {
        ToolConsumeRequest.createDeviceRequest(context, deviceId, iid, toolId,
                new VAppUtils.AdCountCallback(listener, toolId)).attach();
    }
}
