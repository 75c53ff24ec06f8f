/*
 * Builds one DownloadManager request from the url and app name and enqueues it. The id that
 * enqueue returns is not kept, so the download is not followed here.
 */
package lg.game.sdk.module.web.bridge.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an app a web page offers through the system download service, into the app's
 * download folder, named after the app.
 */
public class DownloadHelper {
    public static void startDownload(String url, String appName, Context context, boolean showNotification) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        // showNotification only decides whether the notification stays after completion. The
        // notification is visible during the download either way.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
