/*
 * Forwards a click to the login select fragment's dispatcher with the "TOUTIAO_AUTH" key.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class ToutiaoAuthClickListener implements View.OnClickListener {

    final LoginSelectFragment fragment;

    ToutiaoAuthClickListener(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dispatchClick("TOUTIAO_AUTH");
    }
}
