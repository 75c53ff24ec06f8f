/*
 * Click listener that reports a click_guest_cancel_switch event under Light_GAME, then calls
 * cancelSwitch on the held switch-user warning fragment, whatever view was clicked.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

class SwitchUserWarningClickListener implements View.OnClickListener {
    final SwitchUserWarningFragment fragment;

    SwitchUserWarningClickListener(SwitchUserWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.reportEvent("Light_GAME", "click_button", "click_guest_cancel_switch");
        this.fragment.cancelSwitch();
    }
}
