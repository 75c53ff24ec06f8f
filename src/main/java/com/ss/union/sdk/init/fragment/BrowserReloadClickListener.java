/*
 * Retries a failed page in the init browser. It resets the fragment's two load flags, reloads its
 * web view and shows that view again.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

class BrowserReloadClickListener implements View.OnClickListener {

    final InitBrowserFragment fragment;

    BrowserReloadClickListener(InitBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.keepLoadFailView = true;
        fragment.loadFailed = false;
        fragment.webView.reload();
        fragment.showWebView();
    }
}
