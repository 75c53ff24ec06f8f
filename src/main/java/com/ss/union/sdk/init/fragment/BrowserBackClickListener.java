/*
 * Forwards a back-button tap in the init browser to the fragment's goBackOrFinish, and keeps no
 * state of its own.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {

    final InitBrowserFragment fragment;

    BrowserBackClickListener(InitBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackOrFinish();
    }
}
