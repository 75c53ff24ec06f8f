/*
 * Asks the privacy-config endpoint, with a GET carrying platform, package and app version headers,
 * whether the privacy popup is enabled. PrivacyConfigCallback parses the answer, and each failure
 * path reports false to the listener. Results of an enqueued call arrive on an OkHttp worker
 * thread, while errors before enqueue are reported on the caller's thread.
 */
package com.ss.union.sdk.init.privacy;

import android.content.Context;
import android.content.pm.PackageInfo;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Headers;
import okhttp3.Request;

import java.lang.ref.WeakReference;

import sdk.login.api.ApiUrls;
import ext.game.base.ui.context.ActivityHolder;
import app.net.api.ApiClient;

public class PrivacyConfigFetcher extends ApiClient {

    private WeakReference<Context> contextRef;

    public PrivacyConfigFetcher(Context context) {
        // Keeps only the application context, weakly; a null context throws here.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public void fetchPrivacyConfig(PrivacyConfigListener listener) {
        try {
            // A fresh client is built on each fetch.
            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            Headers.Builder headerBuilder = new Headers.Builder();
            headerBuilder.add("device_platform", "android");
            try {
                // Package data comes from ActivityHolder's activity rather than the stored
                // context; if that lookup fails, headers added so far are kept and the request
                // still goes out.
                String packageName = ActivityHolder.getActivity().getPackageName();
                headerBuilder.add("package", packageName);
                PackageInfo pInfo = ActivityHolder.getActivity().getPackageManager().getPackageInfo(packageName, 0);
                if (pInfo != null) {
                    headerBuilder.add("version_name", pInfo.versionName);
                    headerBuilder.add("version_code", "" + pInfo.versionCode);
                }
            } catch (Throwable ignore) {
            }

            Headers headers = headerBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiUrls.PRIVACY_PATH);
            requestBuilder.headers(headers);

            Request request = requestBuilder.build();
            Call call = httpClient.newCall(request);
            call.enqueue(new PrivacyConfigCallback(this, listener));
        } catch (Throwable ignore) {
            if (listener != null) {
                listener.onResult(false);
            }
        }

    }


    public interface PrivacyConfigListener {
        void onResult(boolean showPrivacyPopup);
    }

}
