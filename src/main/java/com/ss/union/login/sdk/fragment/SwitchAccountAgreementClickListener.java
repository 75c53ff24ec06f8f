/*
 * Opens the user agreement from the switch account page: the click is reported first, then the
 * agreement URL from ApiUrls opens in the fragment's browser under the localized agreement title.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;
import com.ss.union.gamecommon.util.ResourceManager;
import sdk.login.api.ApiUrls;
import lib.light.game.account.common.stat.AnalyticsReporter;

class SwitchAccountAgreementClickListener implements View.OnClickListener {

    final SwitchAccountFragment fragment;

    SwitchAccountAgreementClickListener(SwitchAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsReporter.report("Light_GAME", "click_button", "user_agreement", 0, 2);
        fragment.openBrowser(ApiUrls.getDealUrl(), this.fragment.getString(
                ResourceManager.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 5);
    }
}
