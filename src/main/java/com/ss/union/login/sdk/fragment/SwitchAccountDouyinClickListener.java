/*
 * Click listener for a SwitchAccountFragment button; it keeps nothing but the fragment reference.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class SwitchAccountDouyinClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor, so the listener always acts on the fragment it was built with.
     */
    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountDouyinClickListener(SwitchAccountFragment fragment) {
        this.switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls authWithDouyin(), exactly as SwitchAccountDouyinIconClickListener does.
        switchAccountFragment.authWithDouyin();
    }
}
