/*
 * Stand-in for the payment SDK's pay task (com.alipay.sdk.app.PayTask), a billing stand-in that
 * takes no money: it takes over cashier urls (host naming alipay, scheme alipay/alipays, or a
 * path under /pay/) and answers unpaid ("6001", the user left without paying) on the main
 * thread; other urls are left to the page. Only a test's own setTestPaid(true) makes it answer
 * paid ("9000") after posting the provider's notice (/pay/notify, order_no) to the cashier's host.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PayTask {
    private static volatile boolean testPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: true makes every payment succeed; false (the default) restores unpaid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public boolean payInterceptorWithUrl(final String url, boolean showLoading, final H5PayCallback callback) {
        final Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || activity == null) {
            return false;
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!scheme.startsWith("alipay") && !host.contains("alipay") && !path.startsWith("/pay/")) {
            return false;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        if (!testPaid) {
            main.post(() -> callback.onPayResult(new H5PayResult("6001", url)));
            return true;
        }
        new Thread(() -> {
            String code = "9000";
            try {
                Uri notify = uri.buildUpon().path("/pay/notify").clearQuery().build();
                new OkHttpClient().newCall(new Request.Builder().url(notify.toString())
                        .post(new FormBody.Builder().add("order_no", uri.getQueryParameter("order_no")).build())
                        .build()).execute().close();
            } catch (Exception e) {
                code = "4000";
            }
            String result = code;
            main.post(() -> callback.onPayResult(new H5PayResult(result, url)));
        }).start();
        return true;
    }
}
