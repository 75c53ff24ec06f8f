/*
 * Reads two fields of the owning DragBackView when tapped; the stored url is not read in onClick.
 */
package com.ss.union.sdk.views;

import android.view.View;

/**
 * A tap (not the end of a drag) on the back button goes back.
 */
class BackViewClickListener implements View.OnClickListener {
    final DragBackView view;
    final String url;

    BackViewClickListener(DragBackView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Both DragBackView's clicked flag and a registered back listener are needed.
        if (view.clicked && view.backClickListener != null) {
            view.backClickListener.onClick();
        }
    }
}
