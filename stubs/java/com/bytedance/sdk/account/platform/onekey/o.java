/*
 * Stand-in for the one-key login's service config (com.bytedance.sdk.account.platform.onekey.o).
 */
package com.bytedance.sdk.account.platform.onekey;

public class o {
    public final e_2 config;

    public o(e_2 config) {
        this.config = config;
    }
}
