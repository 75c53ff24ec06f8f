/*
 * Click listener tied to one LoginSelectFragment; it keeps only that reference and does no work of
 * its own, so what the privacy click does depends on dispatchClick.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Routes the click through dispatchClick with key phone_privacy.
 */
class LoginSelectPrivacyClickListener implements View.OnClickListener {

    final LoginSelectFragment fragment;

    LoginSelectPrivacyClickListener(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dispatchClick("phone_privacy");
    }
}
