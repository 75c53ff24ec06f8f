/*
 * Forwards a click on the confirm button to the fragment's submitNickName, which validates the
 * input and sends it.
 */
package com.ss.union.login.sdk.module.user.ui;

import android.view.View;

class ConfirmNickClickListener implements View.OnClickListener {
    final UpdateNickNameFragment fragment;

    ConfirmNickClickListener(UpdateNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitNickName();
    }
}
