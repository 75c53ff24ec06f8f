/*
 * Stand-in for the slider captcha SDK's config (com.bytedance.bdturing.j) and its builder j.a_2:
 * app id, app name, version, language, channel, region, device id, install id.
 */
package com.bytedance.bdturing;

import android.content.Context;

public class j {
    public final Context context;
    public final String appId;
    public final String appName;
    public final String appVersion;
    public final String language;
    public final String channel;
    public final b_2 region;
    public final String deviceId;
    public final String installId;
    public int challengeCode;

    j(a_2 builder, Context context) {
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

    public j a(int code) {
        challengeCode = code;
        return this;
    }

    public enum b_2 {
        REGION_CHINA
    }

    public static class a_2 {
        String appId;
        String appName;
        String appVersion;
        String language;
        String channel;
        b_2 region;
        String deviceId;
        String installId;

        public a_2 a(String value) {
            appId = value;
            return this;
        }

        public a_2 b(String value) {
            appName = value;
            return this;
        }

        public a_2 c(String value) {
            appVersion = value;
            return this;
        }

        public a_2 d(String value) {
            language = value;
            return this;
        }

        public a_2 e(String value) {
            channel = value;
            return this;
        }

        public a_2 f(String value) {
            installId = value;
            return this;
        }

        public a_2 g(String value) {
            deviceId = value;
            return this;
        }

        public a_2 a(b_2 value) {
            region = value;
            return this;
        }

        public j a(Context context) {
            return new j(this, context);
        }
    }
}
