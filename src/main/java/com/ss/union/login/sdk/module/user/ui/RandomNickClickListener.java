/*
 * Forwards a click on the random button to the fragment's requestRandomNickName.
 */
package com.ss.union.login.sdk.module.user.ui;

import android.view.View;

class RandomNickClickListener implements View.OnClickListener {
    final UpdateNickNameFragment fragment;

    RandomNickClickListener(UpdateNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestRandomNickName();
    }
}
