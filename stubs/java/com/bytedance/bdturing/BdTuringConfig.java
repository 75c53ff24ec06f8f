/*
 * Stand-in for the slider captcha SDK's config and its Builder:
 * app id, app name, version, language, channel, region, device id, install id.
 */
package com.bytedance.bdturing;

import android.content.Context;

public class BdTuringConfig {
    public final Context context;
    public final String appId;
    public final String appName;
    public final String appVersion;
    public final String language;
    public final String channel;
    public final Region region;
    public final String deviceId;
    public final String installId;
    public int challengeCode;

    BdTuringConfig(Builder builder, Context context) {
        this.context = context;
        appId = builder.appId;
        appName = builder.appName;
        appVersion = builder.appVersion;
        language = builder.language;
        channel = builder.channel;
        region = builder.region;
        deviceId = builder.deviceId;
        installId = builder.installId;
    }

    public BdTuringConfig setChallengeCode(int code) {
        challengeCode = code;
        return this;
    }

    public enum Region {
        REGION_CHINA
    }

    public static class Builder {
        String appId;
        String appName;
        String appVersion;
        String language;
        String channel;
        Region region;
        String deviceId;
        String installId;

        public Builder setAppId(String value) {
            appId = value;
            return this;
        }

        public Builder setAppName(String value) {
            appName = value;
            return this;
        }

        public Builder setAppVersion(String value) {
            appVersion = value;
            return this;
        }

        public Builder setLanguage(String value) {
            language = value;
            return this;
        }

        public Builder setChannel(String value) {
            channel = value;
            return this;
        }

        public Builder setInstallId(String value) {
            installId = value;
            return this;
        }

        public Builder setDeviceId(String value) {
            deviceId = value;
            return this;
        }

        public Builder setRegion(Region value) {
            region = value;
            return this;
        }

        public BdTuringConfig build(Context context) {
            return new BdTuringConfig(this, context);

        }
    }
}
