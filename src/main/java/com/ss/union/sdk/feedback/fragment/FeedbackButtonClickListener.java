package com.ss.union.sdk.feedback.fragment;

import android.view.View;

class FeedbackButtonClickListener implements View.OnClickListener {
    final LGUserFeedbackFragment fragment;

    FeedbackButtonClickListener(LGUserFeedbackFragment ff) {
        this.fragment = ff;
    }

    @Override
    public void onClick(View view) {
        // Submitting is left entirely to the fragment.
        fragment.submit();
    }
}
