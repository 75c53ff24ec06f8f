/*
 * Switch-warning screen inflated from lg_tt_ss_switch_visitor_warning. On creation it reports
 * show_guest_switch_window. It binds listeners, each built with this fragment, to the close,
 * switch and un-switch buttons. cancelSwitch finishes the activity with the same CANCEL_SWITCH
 * extras and result_code that SwitchAccountFragment sends, so a caller reads one result shape from
 * either screen.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import lib.light.game.account.common.stat.AnalyticsReporter;
import lightgame.sdk.core.account.base.error.LoginErrorCode;

public class SwitchUserWarningFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {

    private TextView switchButton;
    private TextView unSwitchButton;
    private ImageView closeButton;
    private Activity activity;

    private void bindClickListeners() {
        closeButton.setOnClickListener(new SwitchUserWarningCloseClickListener(this));
        switchButton.setOnClickListener(new SwitchUserWarningConfirmClickListener(this));
        unSwitchButton.setOnClickListener(new SwitchUserWarningClickListener(this));
    }

    @Override
    public boolean isBackAllowed() {
        return true;
    }

    /**
     * Does nothing when the activity is already finishing. activity is set only in
     * onActivityCreated, so this must not be called before that.
     */
    final void cancelSwitch() {
        if (!activity.isFinishing()) {
            Intent i = new Intent();
            i.putExtra("error_code", LoginErrorCode.CANCEL_SWITCH.getCode());
            i.putExtra("error_msg", LoginErrorCode.CANCEL_SWITCH.getMessage());
            i.putExtra("result_code", "switch_account");
            // RESULT_OK is sent even for a cancel. Only the error_code, error_msg and result_code
            // extras mark it as a cancelled switch.
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are read here, unlike the other switch screens, so actionType keeps its
        // inherited value.
        AnalyticsReporter.report("Light_GAME", "window_show", "show_guest_switch_window");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_tt_ss_switch_visitor_warning"), container, false);
        closeButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_close"));
        switchButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_switch"));
        unSwitchButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_un_switch"));
        bindClickListeners();
        return view;
    }

}
