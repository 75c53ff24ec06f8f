/*
 * Handles the warning screen's return button. It reports click_return_privacy, then has the
 * warning fragment pop back to the privacy policy.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

class ReturnPrivacyClickListener implements View.OnClickListener {

    final PrivacyPolicyWaringFragment waringFragment;

    ReturnPrivacyClickListener(PrivacyPolicyWaringFragment waringFragment) {
        this.waringFragment = waringFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "confirm_show", "click_return_privacy");
        waringFragment.returnToPrivacyPolicy();
    }
}
