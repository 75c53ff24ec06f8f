/*
 * Stand-in for the downloader's global state listener (download.api.callback.DownloadStateChangeListener):
 * told of every download's state change (running, finished, failed, cancelled), on the main thread.
 */
package download.api.callback;

import download.api.model.DownloadInfo;

public interface DownloadStateChangeListener {
    void onStateChanged(DownloadInfo info);
}
