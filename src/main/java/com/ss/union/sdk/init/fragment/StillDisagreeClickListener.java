/*
 * Handles the warning screen's still-disagree button. It reports the click plus a toast_show
 * event, then shows the warning toast again through the fragment's activity. It neither exits nor
 * navigates, so the user stays on the warning screen.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;

class StillDisagreeClickListener implements View.OnClickListener {

    final PrivacyPolicyWaringFragment waringFragment;

    StillDisagreeClickListener(PrivacyPolicyWaringFragment waringFragment) {
        this.waringFragment = waringFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "confirm_show", "click_still_disagree");
        AnalyticsReporter.report("Light_GAME", "confirm_show", "toast_show");
        AbsMobileFragment.showErrorToast(waringFragment.activity, 0, ResourceManager.getInstance().getString("lg_privacy_policy_waring_toast"));
    }
}
