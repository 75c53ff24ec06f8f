/*
 * Stand-in for the one-key login's service config.
 */
package com.bytedance.sdk.account.platform.onekey;

public class OneKeyServiceConfig {
    public final OneKeyConfig config;

    public OneKeyServiceConfig(OneKeyConfig config) {
        this.config = config;
    }
}
