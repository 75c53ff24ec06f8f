/*
 * Holds one notification-click event's values so that ClickListenerWrapper can post it to the main
 * thread executor and deliver it to the app's listener later.
 */
package app.push;

import android.content.Context;
import android.net.Uri;

class ClickRunnable implements Runnable {
    final PushService.ClickListenerWrapper wrapper;
    final Context context;
    final int pushType;
    final String title;
    final String text;
    final String imageUrl;
    final Uri uri;
    final long pushId;

    ClickRunnable(PushService.ClickListenerWrapper wrapper, Context context, int type,
                  String title, String text, String imgUrl, Uri uri, long id) {
        this.wrapper = wrapper;
        this.context = context;
        this.pushType = type;
        this.title = title;
        this.text = text;
        this.imageUrl = imgUrl;
        this.uri = uri;
        this.pushId = id;
    }

    @Override
    public void run() {
        // The wrapper's delegate is read when the runnable runs, not when it was queued; a null
        // delegate drops the click.
        if (wrapper.delegate != null) {
            wrapper.delegate.onNotificationClick(context, pushType, title, text, imageUrl, uri, pushId);
        }
    }
}
