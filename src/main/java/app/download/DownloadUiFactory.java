/*
 * Only keeps a reference to its manager; it has no behavior.
 */
package app.download;

/**
 * The downloader's UI factory for the manager that set it up.
 */
class DownloadUiFactory {
    final DownloadManager manager;

    DownloadUiFactory(DownloadManager manager) {
        this.manager = manager;
    }
}
