/*
 * The account-switch variant of NormalBaseFragment. Its factory tags it with action_type_switch,
 * which getVerificationScene maps to scene 2. Its title depends on the key_from_visitor_limit
 * argument. The primary action closes the window with LoginErrorCode.CANCEL_SWITCH's message,
 * visitor login does nothing, and third-party authorization goes to SwitchDouyinCallback. Like the
 * bind screen, it hides third-party options in virtual mode.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.login.sdk.login.normal.NormalBaseFragment;

import app.login.LoginManager;
import app.ui.DanjuanHelper;
import lightgame.sdk.core.account.base.error.LoginErrorCode;
import app.login.analytics.LoginAnalytics;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

public class NormalSwitchFragment extends NormalBaseFragment {

    public static Fragment reportNextStepClick() {
        FragmentBuilder.Builder builder = FragmentBuilder.of(NormalSwitchFragment.class);
        builder.put("action_type", "action_type_switch");
        return builder.build();
    }


    /**
     * Missing arguments and a missing key both count as false.
     */
    private boolean isFromVisitorLimit() {
        if (getArguments() != null) {
            return getArguments().getBoolean("key_from_visitor_limit", false);
        }
        return false;
    }

    @Override
    protected void reportLoginSuccess() {
        super.reportLoginSuccess();
        // In virtual mode the third-party title and buttons are hidden; the null checks cover
        // layouts without them.
        if (DanjuanHelper.isInVirtual()) {
            if (thirdTitleContainer != null) {
                thirdTitleContainer.setVisibility(View.GONE);
            }
            if (thirdContainer != null) {
                thirdContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reported only when the tag is not in the back stack, so a screen already there is not
        // counted again.
        if (!isTagInBackStack()) {
            Map<String, String> ext = new HashMap<>();
            ext.put("launch_show", "window_show_switch");
            LoginAnalytics.reportLaunch(ext);
        }
    }

    @Override
    protected void loginAsVisitor() {
    }

    @Override
    protected void onPrimaryAction() {
        // Logs the close click before finishing, so the event is recorded even though the window
        // then closes.
        AnalyticsReporter.onEvent("Light_GAME", "click_button", "close_switch_account_window");
        finishSwitchAccount(LoginErrorCode.CANCEL_SWITCH.getMessage());
    }

    @Override
    protected void loginWithDouyin() {
        AnalyticsReporter.onEvent("Light_GAME", "switch_account", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouyin(getActivity(), new SwitchDouyinCallback(this));
    }

    @Override
    protected String getTitleText() {
        // With key_from_visitor_limit true the title is
        // "lg_login_switch_account_from_visitor_limit"; otherwise it is "lg_login_switch_account".
        return getResString(isFromVisitorLimit() ? "lg_login_switch_account_from_visitor_limit" : "lg_login_switch_account");
    }

}
