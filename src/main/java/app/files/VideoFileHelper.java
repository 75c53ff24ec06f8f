/*
 * Maps a video url and rec id to a path in a cross_video folder. App-specific external storage is
 * preferred, with internal files as the fallback. The folder is created here but the file never
 * is.
 */
package app.files;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local files of downloaded promotion videos, one per material.
 */
public class VideoFileHelper {

    /** Null when there is no url or no folder to keep the video in. */
    public static File getVideoFile(Context context, String url, int recId) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = context.getExternalFilesDir("cross_video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "cross_video");
        }
        // When the folder is missing and mkdirs fails, the result is null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        // The extension is taken from the url's last path segment, or is .mp4 when that segment
        // has no dot after its first character. Rec id 7 with .../clip.webm gives 7.webm;
        // .../stream or .../.hidden gives 7.mp4.
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".mp4";
        return new File(dir, recId + ext);
    }
}
