/*
 * Retries a failed page in LGPayFragment: it marks a reload as pending, clears the error flag,
 * reloads the WebView, then calls the fragment's resetState.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class PayReloadClickListener implements View.OnClickListener {
    final LGPayFragment fragment;

    PayReloadClickListener(LGPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadPending = true;
        fragment.errorShown = false;
        fragment.webView.reload();
        fragment.resetState();
    }
}
