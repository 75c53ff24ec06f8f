/*
 * Forwards a click to the login select fragment's dispatcher with the "DOUYIN_AUTH" key; the
 * fragment decides what the key does.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class DouyinAuthClickListener implements View.OnClickListener {

    final LoginSelectFragment fragment;

    DouyinAuthClickListener(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dispatchClick("DOUYIN_AUTH");
    }
}
