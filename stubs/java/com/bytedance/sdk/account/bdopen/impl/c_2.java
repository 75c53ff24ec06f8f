/*
 * Stand-in for the news-app open SDK's config (com.bytedance.sdk.account.bdopen.impl.c_2): the
 * app's client key.
 */
package com.bytedance.sdk.account.bdopen.impl;

public class c_2 {
    public final String clientKey;

    public c_2(String clientKey) {
        this.clientKey = clientKey;
    }
}
