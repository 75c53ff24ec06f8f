/*
 * Stand-in for the AppLog analytics SDK under its obfuscated name (com.bytedance.applog.a_2):
 * the short names the SDK calls, each one the AppLog call of the same meaning.
 */
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.HashMap;

public class a_2 extends AppLog {

    /** Device id. */
    public static String f() {
        return getDid();
    }

    /** Install id. */
    public static String j() {
        return getIid();
    }

    /** App id given at init. */
    public static String c() {
        return getAppId();
    }

    public static void a(b_2 observer) {
        addDataObserver(observer);
    }

    public static void a(d_2 callback) {
        getOaid(callback);
    }

    public static void a(HashMap<String, Object> values) {
        setHeaderInfo(values);
    }

    public static void a(String event, JSONObject params) {
        onEvent(event, params);
    }
}
