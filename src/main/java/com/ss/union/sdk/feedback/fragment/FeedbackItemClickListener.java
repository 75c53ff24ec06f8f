/*
 * Item-click handler for the feedback fragment's list: each selection scrolls the fragment's
 * scroll view to its bottom and then asks the fragment to refresh its submit state.
 */
package com.ss.union.sdk.feedback.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final LGUserFeedbackFragment fragment;

    FeedbackItemClickListener(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        fragment.updateSubmitState();
    }
}
