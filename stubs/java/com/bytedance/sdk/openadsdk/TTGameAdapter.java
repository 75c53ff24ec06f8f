/*
 * Stand-in for the ad SDK's game adapter (com.bytedance.sdk.openadsdk.TTGameAdapter): takes the
 * device id from the analytics SDK.
 */
package com.bytedance.sdk.openadsdk;

public class TTGameAdapter {
    static volatile String did;

    public static void setDid(String deviceId) {
        did = deviceId;
    }
}
