/*
 * Handles the editor action of the code field: done finishes the input only when the text has
 * exactly codeLength characters.
 */
package com.ss.union.sdk.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The done key finishes the input once every box is filled.
 */
class VerifyCodeEditorActionListener implements TextView.OnEditorActionListener {

    final VerifyCodeEditText view;

    VerifyCodeEditorActionListener(VerifyCodeEditText view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && v.getText().length() == view.codeLength) {
            view.notifyFinished(v.getText().toString());
            return true;
        }
        // Returning false for a short code or another action leaves it to the default editor
        // handling.
        return false;
    }
}
