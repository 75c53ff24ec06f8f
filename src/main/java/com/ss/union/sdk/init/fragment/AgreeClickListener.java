/*
 * Handles a tap on the policy's agree button. It logs the click_agree event, then lets the privacy
 * fragment hide its body and finish the activity.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import com.ss.union.sdk.init.event.EventLogger;

class AgreeClickListener implements View.OnClickListener {

    final PrivacyPolicyFragment privacyFragment;

    AgreeClickListener(PrivacyPolicyFragment privacyFragment) {
        this.privacyFragment = privacyFragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.getInstance().logEvent("Light_GAME", "privacy_show", "click_agree");
        privacyFragment.onAgreeClicked();
    }
}
