/*
 * The bind variant of NormalBaseFragment. Its factory tags it with action_type_bind, and it
 * reports a bind window show unless it is already in the back stack. Its primary action ends as a
 * bind failure with code -1004. Visitor login does nothing here, and third-party authorization
 * goes to BindDouyinCallback, which binds rather than logs in.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.login.sdk.login.normal.NormalBaseFragment;

import app.login.LoginManager;
import app.ui.DanjuanHelper;
import app.login.model.LoginResult;
import app.login.analytics.LoginAnalytics;
import light.game.sdk.login.core.support.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

public class NormalBindFragment extends NormalBaseFragment {


    /**
     * The action type set here is the value NormalLoginPresenter.getVerificationScene maps to
     * slider scene 3.
     */
    public static Fragment reportNextStepClick() {
        FragmentBuilder.Builder builder = FragmentBuilder.of(NormalBindFragment.class);
        builder.put("action_type", "action_type_bind");
        return builder.build();
    }

    @Override
    protected void reportLoginSuccess() {
        super.reportLoginSuccess();
        // In virtual mode both the third-party title and its buttons are hidden; the null checks
        // cover layouts without them.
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
        // The show event is sent only when isTagInBackStack() is false, so a screen already in the
        // back stack is not counted again.
        if (!isTagInBackStack()) {
            Map<String, String> ext = new HashMap<>();
            ext.put("launch_show", "window_show_bind");
            LoginAnalytics.reportLaunch(ext);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void loginAsVisitor() {
    }

    @Override
    protected void onPrimaryAction() {
        // The primary action counts as cancelling the bind: it is reported as failure -1004 with
        // no login type.
        onBindFail(-1004, "\u53d6\u6d88\u7ed1\u5b9a", (LoginResult.LoginType) null);
    }

    @Override
    protected void loginWithDouyin() {
        logEvent("click_bind", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouyin(getActivity(), new BindDouyinCallback(this));
    }

    @Override
    protected String getTitleText() {
        return getResString("lg_login_bind_account");
    }
}
