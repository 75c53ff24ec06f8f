/*
 * Login flavor of OneKeyBaseFragment. It supplies the phone-page fallback from
 * NormalLoginFragment, the title and one-key string keys, and the primary action.
 */
package com.ss.union.login.sdk.login.onekey.impl;

import android.support.v4.app.Fragment;

import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.login.onekey.OneKeyBaseFragment;

/**
 * One-key login, the login window's first page. Without a carrier number, or on "other way", the
 * phone page of the login flow takes over with the same arguments.
 */
public class OneKeyLoginFragment extends OneKeyBaseFragment {

    @Override
    protected Fragment newPhonePage() {
        return NormalLoginFragment.reportNextStepClick();
    }

    @Override
    protected String getTitleKey() {
        return "lg_login_area_login_game";
    }

    @Override
    protected String getOneKeyKey() {
        return "lg_onekey_login";
    }

    @Override
    protected void onPrimaryAction() {
        // Finishes the login flow with a fixed message, whereas OneKeyBindFragment reports a
        // failure with code -1004.
        finishLogin("\u7528\u6237\u53d6\u6d88\u767b\u5f55");
    }
}
