/*
 * Forwards a tap on the policy's deny button to the fragment. All logging and the two-step exit
 * happen there, not here.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

class DisagreeClickListener implements View.OnClickListener {

    final PrivacyPolicyFragment privacyFragment;

    DisagreeClickListener(PrivacyPolicyFragment privacyFragment) {
        this.privacyFragment = privacyFragment;
    }

    @Override
    public void onClick(View v) {
        privacyFragment.onDisagreeClicked();
    }
}
