/*
 * Stores the manager reference passed in and nothing else; there is no logic here.
 */
package app.download;

/**
 * When the downloader asks to install a finished download. Kept by the downloader's settings for the manager that set it up.
 */
class FinishDialogPolicy {
    final DownloadManager manager;

    FinishDialogPolicy(DownloadManager manager) {
        this.manager = manager;
    }
}
