/*
 * Keeps the fragment it was built for and forwards every click to goBack, ignoring which view was
 * tapped.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Back button handler; it shares goBack() with the drag-back click in
 * BrowserDragBackClickListener.
 */
class BrowserBackClickListener implements  View.OnClickListener {

    final BrowserFragment browserFragment;

    BrowserBackClickListener(BrowserFragment fragment) {
        browserFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        browserFragment.goBack();
    }
}
