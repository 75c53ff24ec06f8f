/*
 * Dismisses the announcement window and reports "window_click" with the extra value "non_download"
 * through reportActionWithExtra, unlike the plain click listeners.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class AnnouncementDownloadClickListener implements View.OnClickListener {

    final AnnouncementFragment fragment;

    AnnouncementDownloadClickListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissWindow();
        fragment.reportActionWithExtra("window_click", "non_download");
    }
}
