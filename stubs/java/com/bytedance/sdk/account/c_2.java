/*
 * Stand-in for the account SDK's network callback interface (com.bytedance.sdk.account.c_2),
 * which the app implements so that the account SDK's requests go through the app's HTTP client.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface c_2 {
    /** Error code for a failed request. */
    int a(Context context, Throwable t);

    /** GET-like post of url; returns the body. */
    String a(int flags, String url) throws Exception;

    /** Form post of params to url; returns the body. */
    String a(int flags, String url, Map<String, String> params) throws Exception;
}
