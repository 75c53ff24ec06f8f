/*
 * Only keeps a reference to its manager; it has no logic here.
 */
package app.download;

/**
 * Limits on the size of downloaded files. Kept by the downloader's settings for the manager that set it up.
 */
class FileLimitPolicy {
    final DownloadManager manager;

    FileLimitPolicy(DownloadManager manager) {
        this.manager = manager;
    }
}
