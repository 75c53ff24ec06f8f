/*
 * Lets a non-cancelable dialog fragment decide how the back key is handled; other keys, and back
 * on cancelable dialogs, return false so default handling continues.
 */
package com.ss.union.sdk.base.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialogFragment fragment;

    BackKeyListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !fragment.isCancelable()) {
            return fragment.handleBackKey();
        }
        return false;
    }
}
