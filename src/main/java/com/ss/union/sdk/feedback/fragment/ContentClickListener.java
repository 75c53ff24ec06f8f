/*
 * Handles taps on the content area around the form. In landscape it only dismisses an open
 * keyboard; in portrait it closes the screen with no feedback, which the exit step reports as a
 * cancel.
 */
package com.ss.union.sdk.feedback.fragment;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final LGUserFeedbackFragment fragment;

    ContentClickListener(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isLandscape()) {
            if (this.fragment.keyboardShown) {
                this.fragment.collapse();
            }
        } else {
            this.fragment.finishWithResult(null, null);
        }
    }
}
