/*
 * Stand-in for the AppLog analytics SDK (com.bytedance.applog.AppLog). init makes a device id and
 * an install id (random, kept in SharedPreferences so a restart keeps them) and hands them to the
 * registered data observers. It accepts header values and events and keeps none of them (nothing
 * is sent). It learns no OAID (the OAID SDK reports the device unsupported), so OAID requests go
 * unanswered.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String PREFS = "applog_stand_in";
    private static final List<DataObserver> observers = new CopyOnWriteArrayList<>();
    private static String appId;
    private static String deviceId;
    private static String installId;

    /** Loads or makes the ids for this app and tells every observer (on the main thread). */
    public static synchronized void init(Context context, String aid, String channelName) {
        appId = aid;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        installId = prefs.getString("install_id", null);
        if (deviceId == null || installId == null) {
            SecureRandom random = new SecureRandom();
            deviceId = newId(random);
            installId = newId(random);
            prefs.edit().putString("device_id", deviceId).putString("install_id", installId).commit();
        }
        for (DataObserver observer : observers) {
            notifyIds(observer);
        }
    }

    private static String newId(SecureRandom random) {
        // 19 digits, like the ids the SDK logs and sends
        return String.valueOf(1000000000000000000L + (random.nextLong() & Long.MAX_VALUE) % 8000000000000000000L);
    }

    private static void notifyIds(final DataObserver observer) {
        final String did = deviceId;
        final String iid = installId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onIdLoaded(did, iid, "");
            }
        });
    }

    public static synchronized String getDid() {
        return deviceId;
    }

    public static synchronized String getIid() {
        return installId;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    /** An observer added after init gets the ids at once. */
    public static synchronized void addDataObserver(DataObserver observer) {
        observers.add(observer);
        if (deviceId != null) {
            notifyIds(observer);
        }
    }

    /** Answered once an OAID is known; none is on this device. */
    public static void getOaid(OaidCallback callback) {
    }

    public static void setHeaderInfo(HashMap<String, Object> values) {
    }

    public static void onEvent(String event, JSONObject params) {
    }

    /** The start of a page session. */
    public static void onResume(Activity activity) {
    }
}
