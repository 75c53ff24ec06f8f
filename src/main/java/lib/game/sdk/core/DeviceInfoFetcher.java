package lib.game.sdk.core;

import android.text.TextUtils;

/**
 * Hands the analytics device id and install id to a listener.
 */
public class DeviceInfoFetcher {

    public interface Listener {
        void onDeviceInfo(String deviceId, String iid);

        void onFail();
    }

    public void fetch(Listener listener) {
        String deviceId = com.bytedance.applog.a_2.f();
        String iid = com.bytedance.applog.a_2.j();
        if (TextUtils.isEmpty(deviceId)) {
            listener.onFail();
        } else {
            listener.onDeviceInfo(deviceId, iid);
        }
    }
}
