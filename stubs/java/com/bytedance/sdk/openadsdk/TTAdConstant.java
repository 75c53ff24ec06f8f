/*
 * Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): the scene a
 * rewarded video is shown in.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
