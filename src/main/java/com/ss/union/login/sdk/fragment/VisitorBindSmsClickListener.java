/*
 * Listener bound to one VisitorBindFragment; it has no state or checks, so each repeated tap calls
 * bindSms() again.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * Any click is sent to the bind fragment's bindSms.
 */
class VisitorBindSmsClickListener implements View.OnClickListener {

    final VisitorBindFragment fragment;

    VisitorBindSmsClickListener(VisitorBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bindSms();
    }
}
