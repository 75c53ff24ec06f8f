/*
 * Gets the clicked message's title, text, image URL and id. Unlike the arrival listener, the open
 * URL comes here already parsed as a Uri.
 */
package com.ss.union.sdk.push.callback;

import android.content.Context;
import android.net.Uri;

/**
 * The player clicked a push notification; uri is the message's open URL. Called on the main
 * thread.
 */
public interface OnNotificationClickListener {
    void onNotificationClick(Context context, int from, String title, String text, String imgUrl, Uri uri, long msgId);
}
