/*
 * Forwards a click to the login select fragment's dispatcher with the "APP_CLOUD_MOBILE" key; the
 * fragment decides what the key does.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class CloudMobileClickListener implements View.OnClickListener {

    final LoginSelectFragment fragment;

    CloudMobileClickListener(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dispatchClick("APP_CLOUD_MOBILE");
    }
}
