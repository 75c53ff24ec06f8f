/*
 * Parses the answer into a list of video materials and hands the whole list to
 * VideoDownloadThread, but only after parsing has finished.
 */
package lg.game.sdk.base.promotion;

import com.ss.union.sdk.debug.LightGameLogger;

import app.account.material.VideoMaterial;
import net.jalvovia.VideoDownloadThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the cross-promotion answer ({"data":{"videos":[{"rec_id","video_url"}]}}) and downloads the
 * promoted videos.
 */
public class CrossPromotionManager {

    public static void handleResponse(String response) {
        List<VideoMaterial> videos = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray materials = data != null ? data.optJSONArray("videos") : null;
            // A missing data or videos key leaves the list empty, and the empty list is still
            // passed to the downloader.
            for (int i = 0; materials != null && i < materials.length(); i++) {
                JSONObject item = materials.getJSONObject(i);
                String url = item.optString("video_url");
                // optString gives an empty string for a missing url, so such items are dropped. A
                // missing rec_id falls back to 0.
                if (!url.isEmpty()) {
                    videos.add(new VideoMaterial(item.optInt("rec_id"), url));
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a non-object entry in videos ends here. Nothing is downloaded
            // then, not even items already read.
            LightGameLogger.logError("LightGameLog", "cross promotion answer not readable: " + e.getMessage());
            return;
        }
        VideoDownloadThread.startDownload(videos);
    }
}
