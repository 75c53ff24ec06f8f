/*
 * Downloads a list of video materials one after another on its own thread. The constructor gets a
 * VideoMaterialStore from the SDK context. run() saves every entry to the store first, then for
 * each one fetches the URL with the shared OkHttp client and writes the body to the file
 * VideoFileHelper picks. The store marks a rec id downloaded only after writeAll returns without
 * throwing. An existing file is kept only when the store reports a download count above zero;
 * otherwise it is deleted and fetched again.
 */
package net.jalvovia;

import android.util.Log;

import app.account.material.VideoMaterial;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.files.VideoFileHelper;
import app.storage.VideoMaterialStoreProvider;
import app.storage.VideoMaterialStore;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.sdk.debug.LightGameLogger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class VideoDownloadThread extends Thread {

    /**
     * Read on the download thread; the constructor keeps the caller's list without copying it.
     */
    private final List<VideoMaterial> videos;
    /**
     * May be null; run() then skips saving the list.
     */
    private VideoMaterialStore store;

    VideoDownloadThread(List<VideoMaterial> videos) {
        super("DownloadThread");
        this.videos = videos;
        store = VideoMaterialStoreProvider.getInstance(LightGameSdk.getTtAppId().getContext());
    }

    /**
     * Each call starts a new thread, so overlapping calls download at the same time.
     */
    public static void startDownload(List<VideoMaterial> videos) {
        new VideoDownloadThread(videos).start();
    }

    @Override
    public void run() {
        LightGameLogger.logInfo("LightGameLog", "run() : video download thread  start; current thread " + Thread.currentThread().getName());
        // An empty list returns before the store is touched or any event is reported.
        if (videos.isEmpty()) {
            return;
        }
        if (store != null) {
            // Entries are saved before any download, so the store holds each material even if its
            // download fails.
            store.saveVideos(videos);
        }

        // A failure inside downloadVideo only returns from that call; the loop continues with the
        // next entry.
        for (VideoMaterial d : videos) {
            downloadVideo(d.getUrl(), d.getRecId());
        }
        LightGameLogger.logInfo("LightGameLog", "run() : video download thread  end; current thread " + Thread.currentThread().getName());
    }

    private void downloadVideo(String url, int recId) {
        LightGameLogger.logInfo("LightGameLog", "handleVideoDownload(): start download; rec_id" + recId);
        // The start event is reported for each entry, even one that later turns out to be a null
        // or already-downloaded file.
        AnalyticsReporter.report("cross_promotion", "material_download_start", (Map) null);

        File videoFile = VideoFileHelper.getVideoFile(LightGameSdk.getTtAppId().getContext(), url, recId);
        if (videoFile == null) { // video file 为null
            return;
        }

        // Example: an existing file with count 2 returns without a finish event; with count 0 the
        // file is deleted and downloaded again.
        if (videoFile.exists()) {
            int ret = store.queryDownloadCount(recId);
            LightGameLogger.logInfo("LightGameLog", "handleVideoDownload(): query video download ; rec_id" + recId + " count =" + ret);

            if (ret > 0) { // 视频已经下载，数据库有记录
                return;
            } else { //视频失败 先删除文件 重新下载
                videoFile.delete();
            }
        }

        OkHttpClient client = HttpClient.getInstance().getClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        Source response = null;
        BufferedSink fileSink = null;

        try {
            // execute() blocks this thread until the response headers arrive.
            Response httpResponse = client.newCall(request).execute();
            // An error page is not a video: nothing is written and nothing marked.
            if (!httpResponse.isSuccessful()) {
                httpResponse.close();
                LightGameLogger.logInfo("LightGameLog", "handleVideoDownload() http " + httpResponse.code() + ", rec_id=" + recId);
                return;
            }
            // The body streams straight into the file; writeAll reads until the source is
            // exhausted.
            response = httpResponse.body().source();
            fileSink = Okio.buffer(Okio.sink(videoFile));
            fileSink.writeAll(response);
        } catch (Throwable t) {
            // Any failure returns before the store update and the finish event.
            LightGameLogger.logInfo("LightGameLog", "handleVideoDownload() exception:" + Log.getStackTraceString(t));
            return;
        } finally {
            // The sink is closed first, flushing buffered bytes to the file, then the source.
            // Close errors are printed and do not stop the success path.
            if (fileSink != null) {
                try {
                    fileSink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LightGameLogger.logInfo("LightGameLog",  "handleVideoDownload(): download suc, rec_id="  + recId + " file =" + videoFile.getName());
        // Marks the rec id downloaded with the file's absolute path; the returned count of
        // affected rows is only logged.
        LightGameLogger.logInfo("LightGameLog",  "updateDownloadStatus(): the number of rows affected is " +  store.updateDownloadStatus(recId, true, videoFile.getAbsolutePath()));
        AnalyticsReporter.report("cross_promotion", "material_download_finish", (Map) null);
    }
}
