/*
 * Stand-in for the account SDK's network callback interface, which the app implements so that the
 * account SDK's requests go through the app's HTTP client.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface AccountCallback {
    /** Error code for a failed request. */
    int getErrorCode(Context context, Throwable t);

    /** GET-like post of url; returns the body. */
    String executeGet(int flags, String url) throws Exception;

    /** Form post of params to url; returns the body. */
    String executePost(int flags, String url, Map<String, String> params) throws Exception;
}
