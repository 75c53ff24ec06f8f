/*
 * Remembered-number step of an account switch. It shows the number from the mobile argument and
 * binds two listeners, each built with this fragment: one on the login button and one on the
 * modify link. onCreate sets mobileNumber before onCreateView runs, so the phone view can be
 * filled when the view is inflated.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;

public class SwitchSmsLoginFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {


    /**
     * Package-visible. It is an empty string when the key is absent and null when there are no
     * arguments. In both cases the phone view keeps the text from its layout.
     */
    String mobileNumber;
    private TextView phoneView;
    private TextView loginButton;
    private TextView modifyButton;
    private Activity activity;

    private void bindClickListeners() {
        loginButton.setOnClickListener(new SwitchSmsAutoLoginClickListener(this));
        modifyButton.setOnClickListener(new SwitchSmsLoginClickListener(this));
    }

    @Override
    public boolean isBackAllowed() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for use by this fragment only after the activity exists. Nothing here reads it
        // before onActivityCreated.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobileNumber = bundle.getString("mobile", "");
            // Defaults to action_type_switch, the same default as SwitchAccountFragment.
            actionType = bundle.getString("action_type", "action_type_switch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_tt_ss_switch_sms_login_layout"), container, false);
        loginButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_login"));
        modifyButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "tv_modify"));
        phoneView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "phone"));
        // Any non-empty number replaces the layout text as it is, with no formatting or masking.
        if(!StringUtils.isEmpty(mobileNumber)){
            phoneView.setText(mobileNumber);
        }
        bindClickListeners();
        return view;
    }

}
