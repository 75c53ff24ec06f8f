/*
 * Stand-in for the game-protect SDK's settings (com.bytedance.gameprotect.UserConfig) and builder.
 */
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    final Context context;
    final String appId;
    int region;
    boolean sandbox;
    boolean accountless;

    private UserConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static class Builder {
        private final UserConfig config;

        public Builder(Context context, String appId) {
            config = new UserConfig(context, appId);
        }

        public Builder setRegion(int region) {
            config.region = region;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            config.sandbox = sandbox;
            return this;
        }

        public Builder setAccountless(boolean accountless) {
            config.accountless = accountless;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
