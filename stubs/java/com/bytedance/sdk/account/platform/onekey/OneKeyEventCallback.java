/*
 * Stand-in for the one-key login's event callback.
 */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface OneKeyEventCallback {
    void onEvent(String event, JSONObject params);
}
