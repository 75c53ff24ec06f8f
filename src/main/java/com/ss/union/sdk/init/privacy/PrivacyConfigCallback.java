/*
 * Parses the privacy-config response and reports whether the popup should be shown, falling back
 * to false on network failure, unreadable JSON, or a missing data object or flag.
 */
package com.ss.union.sdk.init.privacy;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import org.json.JSONObject;

class PrivacyConfigCallback implements Callback {

    final PrivacyConfigFetcher.PrivacyConfigListener listener;
    final PrivacyConfigFetcher fetcher;

    PrivacyConfigCallback(PrivacyConfigFetcher fetcher, PrivacyConfigFetcher.PrivacyConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // string() consumes the whole body and closes it.
            String content = response.body().string();
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            // Example: {"data":{"use_privacy_popup":true}} gives true, while {"data":{}} gives
            // false through optBoolean's default.
            boolean showPrivacyPopup = false;
            if (data != null) {
                showPrivacyPopup = data.optBoolean("use_privacy_popup");
            }
            if (listener != null) {
                listener.onResult(showPrivacyPopup);
            }
        } catch (Throwable ignore) {
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }
}
