/*
 * Receives a value through Android's ValueCallback for the announcement fragment and writes it to
 * the debug log under the fragment's TAG, prefixed with "value:".
 */
package com.ss.union.login.sdk.fragment;

import android.webkit.ValueCallback;
import com.ss.union.gamecommon.util.LogUtil;

class JsValueCallback implements ValueCallback {

    final AnnouncementFragment fragment;

    JsValueCallback(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    public void logValue(String output) {
        LogUtil.debug(AnnouncementFragment.TAG, "value:" + output);
    }

    @Override
    public void onReceiveValue(Object obj) {
        // The value is cast to String before it is logged.
        logValue((String) obj);
    }
}
