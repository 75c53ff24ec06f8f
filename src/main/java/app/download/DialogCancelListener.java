/*
 * Cancelling the dialog, for example with the back key, only dismisses it. Nothing is started, and
 * params is only held here.
 */
package app.download;

import android.content.DialogInterface;

import download.api.data.DownloadDialogParams;

/**
 * Closes the confirm dialog built from params.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DownloadDialogParams params;

    DialogCancelListener(DownloadDialogParams params) {
        this.params = params;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
