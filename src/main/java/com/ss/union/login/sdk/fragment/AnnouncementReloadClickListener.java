/*
 * Retries the announcement: resets the fragment's loading and failure flags, reloads the web view
 * and starts the announcement load again.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class AnnouncementReloadClickListener implements View.OnClickListener {

    final AnnouncementFragment fragment;

    AnnouncementReloadClickListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLoading = true;
        fragment.loadFailed = false;
        fragment.webView.reload();
        fragment.loadAnnouncement();
    }
}
