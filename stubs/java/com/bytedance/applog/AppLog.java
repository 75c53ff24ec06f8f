/*
 * Stand-in for the AppLog analytics SDK (com.bytedance.applog.AppLog; the SDK also calls it by its
 * obfuscated name a_2). init makes a device id and an install id (random, kept in
 * SharedPreferences so a restart keeps them) and hands them to the registered data observers; it
 * keeps the custom header values and records the events it is given. It learns no OAID (the OAID
 * SDK reports the device unsupported), so OAID requests are kept unanswered.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String PREFS = "applog_stand_in";
    private static final List<b_2> observers = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> header = new HashMap<>();
    private static final List<JSONObject> events = new ArrayList<>();
    private static final List<d_2> oaidRequests = new ArrayList<>();
    private static String appId;
    private static String channel;
    private static String deviceId;
    private static String installId;

    /** Loads or makes the ids for this app and tells every observer (on the main thread). */
    public static synchronized void init(Context context, String aid, String channelName) {
        appId = aid;
        channel = channelName;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        installId = prefs.getString("install_id", null);
        if (deviceId == null || installId == null) {
            SecureRandom random = new SecureRandom();
            deviceId = newId(random);
            installId = newId(random);
            prefs.edit().putString("device_id", deviceId).putString("install_id", installId).commit();
        }
        for (b_2 observer : observers) {
            notifyIds(observer);
        }
    }

    private static String newId(SecureRandom random) {
        // 19 digits, like the ids the SDK logs and sends
        return String.valueOf(1000000000000000000L + (random.nextLong() & Long.MAX_VALUE) % 8000000000000000000L);
    }

    private static void notifyIds(final b_2 observer) {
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
    public static synchronized void addDataObserver(b_2 observer) {
        observers.add(observer);
        if (deviceId != null) {
            notifyIds(observer);
        }
    }

    /** Answered once an OAID is known; none is on this device. */
    public static synchronized void getOaid(d_2 callback) {
        oaidRequests.add(callback);
    }

    public static synchronized void setHeaderInfo(HashMap<String, Object> values) {
        header.putAll(values);
    }

    public static synchronized void onEvent(String event, JSONObject params) {
        JSONObject item = new JSONObject();
        try {
            item.put("event", event);
            item.put("params", params);
            item.put("header", new JSONObject(header));
            item.put("channel", channel);
            item.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        events.add(item);
    }

    /** Records the start of a page session. */
    public static void onResume(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", activity.getClass().getName());
        } catch (JSONException ignored) {
        }
        onEvent("app_resume", params);
    }
}
