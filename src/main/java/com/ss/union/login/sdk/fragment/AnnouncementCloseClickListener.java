/*
 * Closes the announcement window and then reports a "window_close" action through the fragment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class AnnouncementCloseClickListener implements View.OnClickListener {

    final AnnouncementFragment fragment;

    AnnouncementCloseClickListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissWindow();
        // The action name is "window_close", whereas the dismiss and window listeners report
        // "window_click".
        fragment.reportAction("window_close");
    }
}
