/*
 * Stand-in for the payment SDK's H5 pay callback (com.alipay.sdk.app.H5PayCallback).
 */
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(H5PayResult result);
}
