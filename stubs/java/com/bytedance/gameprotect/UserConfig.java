/*
 * Stand-in for the game-protect SDK's settings (com.bytedance.gameprotect.UserConfig) and builder;
 * the settings are accepted and not kept.
 */
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {

    public static class Builder {

        public Builder(Context context, String appId) {
        }

        public Builder setRegion(int region) {
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            return this;
        }

        public Builder setAccountless(boolean accountless) {
            return this;
        }

        public UserConfig build() {
            return new UserConfig();
        }
    }
}
