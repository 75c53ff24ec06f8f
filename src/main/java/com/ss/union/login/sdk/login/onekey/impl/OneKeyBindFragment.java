/*
 * Bind flavor of OneKeyBaseFragment. The base page calls these hooks for its phone-page fallback,
 * its title and button string keys, and its primary action; newInstance tags the arguments with
 * action_type_bind.
 */
package com.ss.union.login.sdk.login.onekey.impl;

import android.support.v4.app.Fragment;

import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.login.onekey.OneKeyBaseFragment;

import light.game.sdk.login.core.support.FragmentBuilder;
import app.login.model.LoginResult;

/**
 * Bind variant of one-key login. Without a carrier number, or on "other way", the
 * phone page of the bind flow takes over with the same arguments.
 */
public class OneKeyBindFragment extends OneKeyBaseFragment {

    public static Fragment newInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.of(OneKeyBindFragment.class);
        // The action_type value is what tells this bind page apart from the switch variant, which
        // puts action_type_switch under the same key.
        builder.put("action_type", "action_type_bind");
        return builder.build();
    }

    @Override
    protected Fragment newPhonePage() {
        // The fallback page comes from NormalBindFragment, so when the number is not available the
        // flow stays in binding.
        return NormalBindFragment.reportNextStepClick();
    }

    @Override
    protected String getTitleKey() {
        return "lg_login_bind_account";
    }

    @Override
    protected String getOneKeyKey() {
        return "lg_onekey_bind";
    }

    @Override
    protected void onPrimaryAction() {
        // Ends the bind as failed with code -1004 and a fixed message; the null login type means
        // no account type is attached.
        onBindFail(-1004, "\u53d6\u6d88\u7ed1\u5b9a", (LoginResult.LoginType) null);
    }
}
