/*
 * Stand-in for the payment SDK's H5 pay result (com.alipay.sdk.app.H5PayResult): the result code
 * and the page to return to.
 */
package com.alipay.sdk.app;

public class H5PayResult {
    public final String resultCode;
    public final String returnUrl;

    public H5PayResult(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }
}
