/*
 * Builds the path of the file used for sharing a video.
 */
package com.ss.union.sdk.videoshare.service;

import android.content.Context;

import com.ss.union.game.sdk.LightGameSdk;

import java.io.File;

/**
 * Where a video to share is copied.
 */
public class VideoShareService {

    /** The file path of the copy, in the app's own share folder. */
    public static String getSharePath() {
        Context context = LightGameSdk.getTtAppId().getContext();
        File dir = context.getExternalFilesDir("share");
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory holds the share folder instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "share");
        }
        dir.mkdirs();
        // Every call gives the same file name in that folder, so each caller uses one location.
        return new File(dir, "share_video.mp4").getPath();
    }
}
