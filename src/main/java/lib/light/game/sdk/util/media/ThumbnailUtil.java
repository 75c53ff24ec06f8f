/*
 * Grabs a frame of a local video file into a Result. On any failure the Result is still returned
 * with a null bitmap, so callers check bitmap rather than catch.
 */
package lib.light.game.sdk.util.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * First frame of a local video.
 */
public class ThumbnailUtil {

    public static class Result {
        public Bitmap bitmap;
    }

    public static Result load(String path) {
        Result result = new Result();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            result.bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs whether or not reading succeeded, and its own failure is swallowed so
            // it cannot replace the returned result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
