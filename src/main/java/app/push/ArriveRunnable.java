/*
 * Holds one push-arrival event's values so that ArriveListenerWrapper can post it to the main
 * thread executor and deliver it to the app's listener later.
 */
package app.push;

import android.content.Context;

class ArriveRunnable implements Runnable {
    final PushService.ArriveListenerWrapper wrapper;
    final Context context;
    final int pushType;
    final String title;
    final String text;
    final String imageUrl;
    final String openUrl;
    final long pushId;

    ArriveRunnable(PushService.ArriveListenerWrapper wrapper, Context context, int pushType,
                   String title, String text, String imageUrl, String openUrl, long id) {
        this.wrapper = wrapper;
        this.context = context;
        this.pushType = pushType;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.openUrl = openUrl;
        this.pushId = id;
    }

    @Override
    public void run() {
        // The wrapper's delegate is read when the runnable runs, not when it was queued; a null
        // delegate drops the event.
        if (wrapper.delegate != null) {
            wrapper.delegate.onPushArrive(context, pushType, title, text, imageUrl, openUrl, pushId);
        }
    }
}
