/*
 * Stand-in for the news-app open SDK's config: the app's client key.
 */
package com.bytedance.sdk.account.open.tt;

public class ToutiaoOpenConfig {
    public final String clientKey;

    public ToutiaoOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
