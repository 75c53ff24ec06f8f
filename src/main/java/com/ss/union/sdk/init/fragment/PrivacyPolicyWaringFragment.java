/*
 * Shows the confirmation screen that is pushed after the first deny of the privacy policy. Its
 * views are found in onCreateView and its two buttons are bound in onActivityCreated. One button
 * returns to the policy by popping the back stack; the other only reports events and repeats the
 * warning toast. This screen never exits the app itself, since exiting happens from the policy
 * screen's second deny.
 */
package com.ss.union.sdk.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.gamecommon.app.AbsFragment;
import com.ss.union.gamecommon.util.ResourceManager;

// -----
// 隐私政策 -- 拒绝后的确认
// -----

public class PrivacyPolicyWaringFragment extends AbsFragment {

    private int lastOrientation = -1;
    private View contentView;
    private TextView descView;
    private View agreeButton;
    private View denyButton;
    /**
     * Package-private so StillDisagreeClickListener can pass it to the toast; it is null until
     * onActivityCreated runs.
     */
    Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If no activity is attached, the method returns before binding, so both buttons stay
        // without listeners.
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        if (activity == null) {
            return;
        }

        bindClickListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
        }
    }

    /**
     * The description, agree and deny ids use the permission-warning names rather than privacy
     * ones, so the layout must define exactly these names.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getResourceId("layout", "lg_fragment_privacy_policy_waring"), container, false);
        contentView = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_privacy_policy_waring_content"));
        descView = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_request_permission_waring_desc"));
        agreeButton = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_request_permission_waring_agree"));
        denyButton = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_request_permission_waring_deny"));
        return view;
    }

    private void bindClickListeners() {
        denyButton.setOnClickListener(new StillDisagreeClickListener(PrivacyPolicyWaringFragment.this));
        agreeButton.setOnClickListener(new ReturnPrivacyClickListener(PrivacyPolicyWaringFragment.this));
    }

    /**
     * Pops only when the back stack is non-empty, returning to the policy screen beneath this one.
     * A null activity or a fragment-manager error is caught and printed rather than thrown.
     */
    protected void returnToPrivacyPolicy() {
        try {
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
