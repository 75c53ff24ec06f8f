/*
 * Dismisses the announcement window and reports it as a "window_click" action, the same name the
 * window click listener reports.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class AnnouncementDismissClickListener implements View.OnClickListener {

    final AnnouncementFragment fragment;

    AnnouncementDismissClickListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissWindow();
        fragment.reportAction("window_click");
    }
}
