/*
 * Only keeps a reference to its manager; it has no logic here.
 */
package app.download;

/**
 * Whether large downloads wait for Wi-Fi. Kept by the downloader's settings for the manager that set it up.
 */
class WifiPolicy {
    final DownloadManager manager;

    WifiPolicy(DownloadManager manager) {
        this.manager = manager;
    }
}
