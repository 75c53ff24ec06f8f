/*
 * Gets the same message fields as the click listener, but the open URL arrives as a plain String.
 */
package com.ss.union.sdk.push.callback;

import android.content.Context;

/**
 * A push message arrived; called on the main thread.
 */
public interface OnPushMessageArriveListener {
    void onPushArrive(Context context, int from, String title, String text, String imgUrl, String openUrl, long msgId);
}
