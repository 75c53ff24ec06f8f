/*
 * Keeps the boxes in step with focus: gaining it redraws them all from the current text.
 */
package com.ss.union.sdk.views;

import android.view.View;

/**
 * The cursor box shows only while the input has the focus.
 */
class VerifyCodeFocusChangeListener implements View.OnFocusChangeListener {

    final VerifyCodeEditText view;

    VerifyCodeFocusChangeListener(VerifyCodeEditText view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.updateCodeViews(view.editText.getText());
        } else {
            // Example: codeLength 4 with two characters typed clears box 2, the one after the
            // text; a full code clears none.
            int len = view.editText.getText().length();
            if (len < view.codeLength) {
                view.codeViews[len].clearCode();
            }
        }
    }
}
