/*
 * Dismisses the dialog whatever the which index is. Neither params nor the button index affects
 * what happens.
 */
package app.download;

import android.content.DialogInterface;

import download.api.data.DownloadDialogParams;

/**
 * Closes the confirm dialog built from params.
 */
class DialogNegativeListener implements DialogInterface.OnClickListener {
    final DownloadDialogParams params;

    DialogNegativeListener(DownloadDialogParams params) {
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
