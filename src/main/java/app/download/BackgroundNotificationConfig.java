/*
 * Holds only a reference to its DownloadManager and has no behavior of its own.
 */
package app.download;

/**
 * Settings of the notification shown while a download runs in the background. Kept by the downloader's settings for the manager that set it up.
 */
class BackgroundNotificationConfig {
    final DownloadManager manager;

    BackgroundNotificationConfig(DownloadManager manager) {
        this.manager = manager;
    }
}
