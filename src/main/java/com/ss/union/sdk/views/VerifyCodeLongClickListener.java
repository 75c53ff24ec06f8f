/*
 * Returning true tells the view the long click was handled.
 */
package com.ss.union.sdk.views;

import android.view.View;

/**
 * Consumes long clicks, so no paste or selection menu opens over the boxes.
 */
class VerifyCodeLongClickListener implements View.OnLongClickListener {

    final VerifyCodeEditText view;

    VerifyCodeLongClickListener(VerifyCodeEditText view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
