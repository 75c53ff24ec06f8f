/*
 * Routes the privacy-config answer back into GameSdkInitializer, where the boolean picks the next
 * step of the init flow.
 */
package com.ss.union.game.sdk;

import com.ss.union.sdk.init.privacy.PrivacyConfigFetcher;

/**
 * Answer of the privacy config fetch: show the policy screen, or go on to the permission request
 * without it. Called on a network thread; both targets post to the main thread.
 */
class PrivacyPolicyCallback implements PrivacyConfigFetcher.PrivacyConfigListener {
    final GameSdkInitializer initializer;

    PrivacyPolicyCallback(GameSdkInitializer gameSdkInitializer) {
        initializer = gameSdkInitializer;
    }

    @Override
    public void onResult(boolean showPrivacyPopup) {
        // Exactly one of the two steps runs for each answer, so the init flow continues on either
        // branch.
        if (showPrivacyPopup) {
            initializer.showPrivacyPolicy();
        } else {
            initializer.checkPermissions();
        }
    }
}
