/*
 * Forwards a click to the login select fragment's dispatcher with the "GUEST" key.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class GuestClickListener implements View.OnClickListener {

    final LoginSelectFragment fragment;

    GuestClickListener(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dispatchClick("GUEST");
    }
}
