package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Action button handler; it shares goBack() with the drag-back click in
 * BrowserDialogClickListener.
 */
class BrowserActionClickListener implements  View.OnClickListener {

    final BrowserFragment browserFragment;

    BrowserActionClickListener(BrowserFragment fragment) {
        browserFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        browserFragment.goBack();
    }
}
