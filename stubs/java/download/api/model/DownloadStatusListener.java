/*
 * Stand-in for the downloader's status listener (download.api.model.DownloadStatusListener).
 * Called on the main thread; percent is 0..100 (0 while the size is unknown).
 */
package download.api.model;

public interface DownloadStatusListener {
    void onIdle();

    void onDownloadStart(DownloadTask task, DownloadEventConfig config);

    void onDownloadActive(DownloadInfo info, int percent);

    void onDownloadPaused(DownloadInfo info, int percent);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadFinished(DownloadInfo info);

    void onInstalled(DownloadInfo info);
}
