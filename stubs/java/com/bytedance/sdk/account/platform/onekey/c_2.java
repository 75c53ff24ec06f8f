/*
 * Stand-in for the one-key login's event callback (com.bytedance.sdk.account.platform.onekey.c_2).
 */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface c_2 {
    void onEvent(String event, JSONObject params);
}
