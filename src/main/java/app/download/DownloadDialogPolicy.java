/*
 * Stores the manager reference passed in and nothing else; there is no logic here.
 */
package app.download;

/**
 * When the downloader asks before a download starts. Kept by the downloader's settings for the manager that set it up.
 */
class DownloadDialogPolicy {
    final DownloadManager manager;

    DownloadDialogPolicy(DownloadManager manager) {
        this.manager = manager;
    }
}
