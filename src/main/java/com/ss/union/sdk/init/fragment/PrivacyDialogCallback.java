/*
 * Is passed along with the second-disagree log event. Both of its outcomes call exitApp, so a
 * failed log still ends with the app exiting.
 */
package com.ss.union.sdk.init.fragment;

import com.ss.union.sdk.init.event.EventLogger;

class PrivacyDialogCallback implements EventLogger.EventCallback {

    final PrivacyPolicyFragment privacyFragment;

    PrivacyDialogCallback(PrivacyPolicyFragment privacyFragment) {
        this.privacyFragment = privacyFragment;
    }

    @Override
    public void onSuccess() {
        privacyFragment.exitApp();
    }

    @Override
    public void onFailure() {
        privacyFragment.exitApp();
    }
}
