/*
 * Redraws the boxes on every edit, then fires the start and finished listeners on text length.
 */
package com.ss.union.sdk.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the typed code into the boxes and tells the listeners when typing starts and when the
 * code is complete.
 */
class VerifyCodeTextWatcher implements TextWatcher {

    final VerifyCodeEditText view;

    VerifyCodeTextWatcher(VerifyCodeEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.updateCodeViews(s);
        // Fires whenever the length becomes 1, including when deleting back down from two
        // characters.
        if (s.length() == 1 && view.onTextEditorStartListener != null) {
            view.onTextEditorStartListener.onStart();
        }
        // Runs after updateCodeViews, so the boxes already show the full code when the finished
        // callback fires; e.g. codeLength 4 fires on "1234".
        if (s.length() == view.codeLength) {
            view.notifyFinished(s.toString());
        }
    }
}
