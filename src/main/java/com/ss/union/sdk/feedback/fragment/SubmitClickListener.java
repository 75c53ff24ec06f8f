/*
 * Forwards every tap straight to the fragment's submit, with no check here of whether the form is
 * complete.
 */
package com.ss.union.sdk.feedback.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final LGUserFeedbackFragment fragment;

    SubmitClickListener(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Submitting is left entirely to the fragment.
        fragment.submit();
    }
}
