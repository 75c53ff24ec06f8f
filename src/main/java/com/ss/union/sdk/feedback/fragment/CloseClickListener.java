/*
 * Click handler that calls finishWithResult on the owning feedback fragment with both arguments
 * null, whatever view was clicked.
 */
package com.ss.union.sdk.feedback.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LGUserFeedbackFragment fragment;

    CloseClickListener(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishWithResult(null, null);
    }
}
