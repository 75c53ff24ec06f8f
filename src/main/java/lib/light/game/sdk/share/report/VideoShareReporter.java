/*
 * Sends one analytics event each time a server video is shown, carrying the video id and its list
 * position as strings. One instance per process is created lazily and handed to every caller.
 */
package lib.light.game.sdk.share.report;

import android.content.Context;

import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * Reports that a server-supplied video was shown, with its place in the list.
 */
public class VideoShareReporter {
    private static volatile VideoShareReporter sInstance;

    private VideoShareReporter() {
    }

    public static VideoShareReporter getInstance(Context context) {
        // Double-checked locking. The unsynchronized check skips the lock once the instance
        // exists. The second check inside the lock keeps two racing first callers from each
        // creating one. The volatile field lets other threads see a fully built object.
        if (sInstance == null) {
            synchronized (VideoShareReporter.class) {
                if (sInstance == null) {
                    sInstance = new VideoShareReporter();
                }
            }
        }
        return sInstance;
    }

    public void report(int videoId, int index) {
        // Both numbers go out as decimal text, so video 42 shown at position 3 is reported as "42"
        // and "3".
        AnalyticsReporter.report("Light_GAME", "good_video_show", String.valueOf(videoId), String.valueOf(index));
    }
}
