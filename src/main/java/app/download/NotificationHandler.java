/*
 * Stores the manager reference passed in and nothing else; there is no logic here.
 */
package app.download;

/**
 * Download notification hook handed to the downloader's settings. Kept by the downloader's settings for the manager that set it up.
 */
class NotificationHandler {
    final DownloadManager manager;

    NotificationHandler(DownloadManager manager) {
        this.manager = manager;
    }
}
