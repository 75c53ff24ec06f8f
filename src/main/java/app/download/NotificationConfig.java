/*
 * Only keeps a reference to its manager; it has no logic here.
 */
package app.download;

/**
 * Settings of the download notifications. Kept by the downloader's settings for the manager that set it up.
 */
class NotificationConfig {
    final DownloadManager manager;

    NotificationConfig(DownloadManager manager) {
        this.manager = manager;
    }
}
