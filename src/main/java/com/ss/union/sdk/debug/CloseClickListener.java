/*
 * Click handler that dismisses the main dialog of the fragment it was built with.
 */
package com.ss.union.sdk.debug;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SdkVersionFragment fragment;

    CloseClickListener(SdkVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ignores which view was clicked.
        fragment.dismissMainDialog();
    }
}
