/*
 * Stand-in for the one-key login's settings (com.bytedance.sdk.account.platform.onekey.e_2): the
 * carriers' app id/key pairs and the event callback.
 */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private final c_2 events;
    private final Map<String, String> keys = new HashMap<>();

    public e_2(c_2 events) {
        this.events = events;
    }

    public e_2 a(String key, String value) {
        return put(key, value);
    }

    public e_2 b(String key, String value) {
        return put(key, value);
    }

    public e_2 c(String key, String value) {
        return put(key, value);
    }

    private e_2 put(String key, String value) {
        if (key != null && value != null && !value.isEmpty()) {
            keys.put(key, value);
        }
        return this;
    }

    public boolean hasKeys() {
        return !keys.isEmpty();
    }

    public void report(String event, JSONObject params) {
        if (events != null) {
            events.onEvent(event, params);
        }
    }
}
