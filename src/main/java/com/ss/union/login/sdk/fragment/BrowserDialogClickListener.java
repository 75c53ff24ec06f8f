package com.ss.union.login.sdk.fragment;

import com.ss.union.sdk.views.DragBackView;

/**
 * Drag-back click handler; it does the same as BrowserActionClickListener by calling goBack().
 */
class BrowserDialogClickListener implements DragBackView.OnBackClickListener {

    final BrowserFragment browserFragment;

    BrowserDialogClickListener(BrowserFragment fragment) {
        browserFragment = fragment;
    }

    @Override
    public void onClick() {
        browserFragment.goBack();
    }
}
