package app.download;

import android.app.Dialog;

import download.api.data.DownloadDialogParams;

/**
 * Builds the downloader's confirm dialogs for the manager that set it up.
 */
class DownloadUiFactory {
    final DownloadManager manager;

    DownloadUiFactory(DownloadManager manager) {
        this.manager = manager;
    }

    Dialog showDialog(DownloadDialogParams params) {
        return DownloadManager.createConfirmDialog(params);
    }
}
