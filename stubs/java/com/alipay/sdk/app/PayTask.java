/*
 * Stand-in for the payment SDK's pay task (com.alipay.sdk.app.PayTask), a billing stand-in that
 * takes no money: it takes over cashier urls (host naming alipay, scheme alipay/alipays, or a
 * path under /pay/) and always answers unpaid ("6001", the user left without paying) on the main
 * thread; other urls are left to the page.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public boolean payInterceptorWithUrl(final String url, boolean showLoading, final H5PayCallback callback) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || activity == null) {
            return false;
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!scheme.startsWith("alipay") && !host.contains("alipay") && !path.startsWith("/pay/")) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(new e.a.b.j.a_2("6001", url)));
        return true;
    }
}
