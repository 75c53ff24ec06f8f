/*
 * Switch-account flavor of OneKeyBaseFragment. newInstance tags the arguments with
 * action_type_switch, and the hooks supply the NormalSwitchFragment fallback, the title, the
 * string keys and the cancel message.
 */
package com.ss.union.login.sdk.login.onekey.impl;

import android.support.v4.app.Fragment;

import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;
import com.ss.union.login.sdk.login.onekey.OneKeyBaseFragment;

import light.game.sdk.login.core.support.FragmentBuilder;
import lightgame.sdk.core.account.base.error.LoginErrorCode;

/**
 * Switch-account variant of one-key login. Without a carrier number, or on "other way", the
 * phone page of the switch flow takes over with the same arguments.
 */
public class OneKeySwitchFragment extends OneKeyBaseFragment {

    public static Fragment newInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.of(OneKeySwitchFragment.class);
        builder.put("action_type", "action_type_switch");
        return builder.build();
    }

    @Override
    protected Fragment newPhonePage() {
        return NormalSwitchFragment.reportNextStepClick();
    }

    @Override
    protected String getTitleKey() {
        // key_from_visitor_limit defaults to false, so the plain switch title is shown unless a
        // caller set the flag. getArguments() is read without a null check, so this page needs
        // arguments.
        return getArguments().getBoolean("key_from_visitor_limit", false)
                ? "lg_login_switch_account_from_visitor_limit" : "lg_login_switch_account";
    }

    @Override
    protected String getOneKeyKey() {
        // This is the same key OneKeyLoginFragment uses; only the bind flavor has its own.
        return "lg_onekey_login";
    }

    @Override
    protected void onPrimaryAction() {
        // Ends the switch flow with the CANCEL_SWITCH message from LoginErrorCode.
        finishSwitchAccount(LoginErrorCode.CANCEL_SWITCH.getMessage());
    }
}
