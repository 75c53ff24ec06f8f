/*
 * fetch calls the listener once with AppLog's device and install ids. It calls at once when the
 * device id is already known, and otherwise from the first AppData change.
 */
package lib.game.sdk.core;

import android.text.TextUtils;

import app.data.AppData;

/**
 * Hands the analytics device id and install id to a listener.
 */
public class DeviceInfoFetcher {

    public interface Listener {
        void onDeviceInfo(String deviceId, String iid);
    }

    public void fetch(final Listener listener) {
        String deviceId = com.bytedance.applog.AppLog.getDid();
        String iid = com.bytedance.applog.AppLog.getIid();
        if (TextUtils.isEmpty(deviceId)) {
            // Not there yet: wait, as init does, for the analytics to hand it over; once is enough.
            AppData.getInstance().addListener(new AppData.Listener() {
                private boolean done;

                @Override
                public void onChanged(String id) {
                    if (!done) {
                        done = true;
                        listener.onDeviceInfo(id, com.bytedance.applog.AppLog.getIid());
                    }
                }
            });
        } else {
            listener.onDeviceInfo(deviceId, iid);
        }
    }
}
