package app.download;

import download.api.callback.EventLogger;
import download.api.data.DownloadEventModel;

/**
 * Hands download events to the manager, which reports those of its own tasks.
 */
class DownloaderEventLogger implements EventLogger {
    final DownloadManager manager;

    DownloaderEventLogger(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(DownloadEventModel event) {
        manager.onDownloadEvent(event);
    }
}
