/*
 * Adapts the argument-free click callback of DragBackView to the fragment it holds, calling goBack
 * on each click.
 */
package com.ss.union.login.sdk.fragment;

import com.ss.union.sdk.views.DragBackView;

/**
 * Drag-back click handler; it does the same as BrowserBackClickListener by calling goBack().
 */
class BrowserDragBackClickListener implements DragBackView.OnBackClickListener {

    final BrowserFragment browserFragment;

    BrowserDragBackClickListener(BrowserFragment fragment) {
        browserFragment = fragment;
    }

    @Override
    public void onClick() {
        browserFragment.goBack();
    }
}
