package com.ss.union.sdk.feedback.fragment;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    final LGUserFeedbackFragment fragment;

    FeedbackSendClickListener(LGUserFeedbackFragment ff) {
        this.fragment = ff;
    }

    @Override
    public void onClick(View view) {
        // Passes null for both arguments whatever the form holds.
        fragment.finishWithResult(null, null);
    }
}
