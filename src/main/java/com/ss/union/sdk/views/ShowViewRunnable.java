/*
 * Makes the given DragBackView visible and clears its hidden flag, but only if shouldShow is still
 * set when this runs.
 */
package com.ss.union.sdk.views;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final DragBackView view;

    ShowViewRunnable(DragBackView dragBackView) {
        view = dragBackView;
    }

    @Override
    public void run() {
        if (view.shouldShow) {
            view.hidden = false;
            view.setVisibility(View.VISIBLE);
        }
    }
}
