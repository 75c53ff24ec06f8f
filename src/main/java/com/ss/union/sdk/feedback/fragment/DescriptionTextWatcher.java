/*
 * Runs after every edit of the description field. It rewrites the length counter and asks the
 * fragment to re-check whether submit is allowed.
 */
package com.ss.union.sdk.feedback.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 50 allowed characters are used and refreshes the submit button.
 */
class DescriptionTextWatcher implements TextWatcher {
    final LGUserFeedbackFragment fragment;

    DescriptionTextWatcher(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "hello" shows "5/50". This watcher only reports the length and does not stop
        // input past 50.
        fragment.wordsLeft.setText(s.length() + "/50");
        fragment.updateSubmitState();
    }
}
