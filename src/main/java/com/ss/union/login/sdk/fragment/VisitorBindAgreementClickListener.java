/*
 * Opens the user agreement from the visitor-bind page. It first sends a click_button analytics
 * event, then asks the fragment to open ApiUrls.getDealUrl() with a localized title.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;
import sdk.login.api.ApiUrls;
import lib.light.game.account.common.stat.AnalyticsReporter;

class VisitorBindAgreementClickListener implements View.OnClickListener {

    final VisitorBindFragment fragment;

    VisitorBindAgreementClickListener(VisitorBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.sendEvent("Light_GAME", "click_button", "user_agreement", 0, 3);
        // The title is looked up by name through ResourceManager when the click happens; 7 is
        // passed to openBrowser unchanged.
        fragment.openBrowser(ApiUrls.getDealUrl(), fragment.getString(ResourceManager.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 7);
    }
}
