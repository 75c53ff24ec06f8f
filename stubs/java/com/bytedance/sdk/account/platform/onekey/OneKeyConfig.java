/*
 * Stand-in for the one-key login's settings: the carriers' app id/key pairs and the event callback.
 */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneKeyConfig {
    private final OneKeyEventCallback events;
    private final Map<String, String> keys = new HashMap<>();

    public OneKeyConfig(OneKeyEventCallback events) {
        this.events = events;
    }

    public OneKeyConfig setSecondPair(String key, String value) {
        return put(key, value);
    }

    public OneKeyConfig setFirstPair(String key, String value) {
        return put(key, value);
    }

    public OneKeyConfig setThirdPair(String key, String value) {
        return put(key, value);
    }

    private OneKeyConfig put(String key, String value) {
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
