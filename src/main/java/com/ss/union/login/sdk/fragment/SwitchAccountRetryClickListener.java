package com.ss.union.login.sdk.fragment;

import android.view.View;

class SwitchAccountRetryClickListener implements View.OnClickListener {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountRetryClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls authWithDouyin(), exactly as SwitchAccountRetryAltClickListener does.
        switchAccountFragment.authWithDouyin();
    }
}
