/*
 * Click on the feedback body that reads the fragment's keyboardShown flag and calls collapse only
 * while it is true.
 */
package com.ss.union.sdk.feedback.fragment;

import android.view.View;

class BodyClickListener implements View.OnClickListener {
    final LGUserFeedbackFragment fragment;

    BodyClickListener(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only collapses while the keyboard is shown; taps at other times do nothing.
        if (fragment.keyboardShown) {
            fragment.collapse();
        }
    }
}
