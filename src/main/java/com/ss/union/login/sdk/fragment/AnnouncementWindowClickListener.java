/*
 * Handles a tap on the announcement window: the fragment's click handling runs first, then the
 * window is dismissed and a "window_click" action is reported.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class AnnouncementWindowClickListener implements View.OnClickListener {

    final AnnouncementFragment fragment;

    AnnouncementWindowClickListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleWindowClick();
        fragment.dismissWindow();
        fragment.reportAction("window_click");
    }
}
