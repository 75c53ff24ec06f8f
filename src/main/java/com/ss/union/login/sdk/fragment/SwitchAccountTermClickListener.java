/*
 * Opens the user service terms in the fragment's browser when tapped, after reporting a
 * phone_privacy click event.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;
import sdk.login.api.ApiUrls;
import lib.light.game.account.common.stat.AnalyticsReporter;

class SwitchAccountTermClickListener implements View.OnClickListener {

    final SwitchAccountFragment switchAccountFragment;

    SwitchAccountTermClickListener(SwitchAccountFragment fragment) {
        switchAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsReporter.report("Light_GAME", "click_button", "phone_privacy", 0, 2L);
        // The browser gets the clause URL from ApiUrls, a title read from the
        // tt_ss_user_service_term string looked up by name through ResourceManager, and the int 1
        // as its third argument.
        switchAccountFragment.openBrowser(
                ApiUrls.getClauseUrl(),
                switchAccountFragment.getString(ResourceManager.getInstance().getIdentifier("string", "tt_ss_user_service_term")),
                1
        );
    }
}
