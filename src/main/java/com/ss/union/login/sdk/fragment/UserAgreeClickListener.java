/*
 * Forwards a click to the login select fragment's dispatcher with the "user_agree" key.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class UserAgreeClickListener implements View.OnClickListener {

    final LoginSelectFragment fragment;

    UserAgreeClickListener(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dispatchClick("user_agree");
    }
}
