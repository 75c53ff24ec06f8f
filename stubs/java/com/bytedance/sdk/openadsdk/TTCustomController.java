/*
 * Stand-in for the ad SDK's device-info hook (com.bytedance.sdk.openadsdk.TTCustomController):
 * the app supplies the OAID.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract String getDevOaid();
}
