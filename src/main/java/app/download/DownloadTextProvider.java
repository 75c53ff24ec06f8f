/*
 * Stores the manager reference passed in and nothing else; there is no logic here.
 */
package app.download;

/**
 * Texts of the downloader's notifications and dialogs. Kept by the downloader's settings for the manager that set it up.
 */
class DownloadTextProvider {
    final DownloadManager manager;

    DownloadTextProvider(DownloadManager manager) {
        this.manager = manager;
    }
}
