/*
 * Keeps the nickname input within 14 by TextLengthUtils.getCharLength and refreshes the confirm
 * button's state after each edit.
 */
package com.ss.union.login.sdk.module.user.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.ss.union.gamecommon.util.TextLengthUtils;

class NickNameTextWatcher implements TextWatcher {
    final UpdateNickNameFragment fragment;

    NickNameTextWatcher(UpdateNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (TextLengthUtils.getCharLength(text) > 14) {
            // Cutting and calling setText makes the EditText notify this watcher again with the
            // cut text, and the cursor is then moved to its end.
            CharSequence subSequence = text.subSequence(0, TextLengthUtils.getCutIndex(text, 14));
            fragment.nickNameInput.setText(subSequence);
            Selection.setSelection(this.fragment.nickNameInput.getText(), subSequence.length());
        }
        // This uses the text from before any cut, which only matters for emptiness.
        this.fragment.updateSubmitEnabled(text);
    }
}
