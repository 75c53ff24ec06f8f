/*
 * Sends a click to the mobile fragment's openIndexedPage, which decides which page to open.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class MobileClickListener implements View.OnClickListener {

    final AbsMobileFragment fragment;

    MobileClickListener(AbsMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openIndexedPage();
    }
}
