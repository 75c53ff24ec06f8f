/*
 * Retries a page on click by setting loadPending, clearing errorShown, reloading the WebView and
 * switching the display back to it.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class BrowserReloadClickListener implements View.OnClickListener {

    final BrowserFragment browserFragment;

    BrowserReloadClickListener(BrowserFragment fragment) {
        browserFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        browserFragment.loadPending = true;
        browserFragment.errorShown = false;
        browserFragment.webView.reload();
        browserFragment.showWebView();
    }
}
