/*
 * Shows the privacy-policy consent screen during SDK init and drives what follows the user's
 * answer. onCreateView finds the views, and onActivityCreated builds the linked policy text, binds
 * the agree and deny listeners, and logs that the window was shown. Agree hides the body and
 * finishes the activity. The first deny shows a toast and pushes the warning screen, and the
 * second deny logs with a callback that exits the app. onDestroy then picks the next init step
 * from the flags finishRequested and secondDisagreeHandled.
 */
package com.ss.union.sdk.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ToastManager;
import sdk.login.api.ApiUrls;
import com.ss.union.game.sdk.GameSdkInitializer;
import com.ss.union.gamecommon.app.ActivityStackManager;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StyledText;
import com.ss.union.sdk.init.InitActivity;
import com.ss.union.sdk.init.event.EventLogger;

// -----
// 隐私政策
// -----

public class PrivacyPolicyFragment extends Fragment implements HandlerSupport.MessageCallback {

    private View contentView;
    private TextView webView;
    private View agreeButton;
    private View denyButton;
    private View bodyView;
    private Activity activity;
    /**
     * Stays true until the first deny tap; after that, a deny tap takes the exit path instead.
     */
    private boolean showToastOnDisagree = true;
    /**
     * Set once the second deny is logged. It blocks further exits and stops onDestroy from
     * reopening the policy.
     */
    private boolean secondDisagreeHandled = false;
    /**
     * Set only when agree finishes the activity. onDestroy reads it to save consent instead of
     * showing the policy again.
     */
    private boolean finishRequested = false;
    /**
     * Static, so it is shared by every instance. exitApp reads it and then resets it to true, so
     * clearing it affects a single exit.
     */
    public static boolean moveToBackOnExit = true;
    /**
     * The value -1 matches no orientation, so the first configuration change always resizes the
     * views.
     */
    private int lastOrientation = -1;

    /**
     * First tap logs, shows a warning toast and the warning screen; the second tap logs with a
     * callback that exits the app. Later taps do nothing. The flag is set before logging so
     * repeated taps cannot queue a second exit.
     */
    final void onDisagreeClicked() {
        if (showToastOnDisagree) {
            EventLogger.getInstance().logEvent("Light_GAME", "privacy_show", "click_disagree");
            EventLogger.getInstance().logEvent("Light_GAME", "confirm_show", "toast_show");
            showToastOnDisagree = false;
            ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_privacy_policy_waring_toast"));
            // The "are you sure" screen goes on the back stack; returning from it shows this policy again.
            if (activity instanceof InitActivity) {
                ((InitActivity) activity).showFragment(new PrivacyPolicyWaringFragment());
            }
        } else if (!this.secondDisagreeHandled) {
            this.secondDisagreeHandled = true;
            // Exiting is left to the callback, which calls exitApp whether the log succeeds or
            // fails.
            EventLogger.getInstance().logEvent("Light_GAME", "privacy_show", "click_disagree_second", new PrivacyDialogCallback(this));
        }
    }

    /**
     * Leaves the app in four steps: it may move the task to the back, finishes every tracked
     * activity, kills this process, and finally calls System.exit. Any Throwable along the way is
     * caught and ignored.
     */
    final void exitApp() {
        try {
            if (moveToBackOnExit)
                activity.moveTaskToBack(true);
            moveToBackOnExit = true;
            ActivityStackManager.getInstance().finishAll();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Throwable e) {
        }
    }

    /**
     * Acts only while the host activity is alive and not finishing. The body is hidden at once,
     * before the finish takes effect.
     */
    final void onAgreeClicked() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            bodyView.setVisibility(View.GONE);
            finishActivity();
        }
    }

    /**
     * finishRequested is set before finish, so the later onDestroy treats this as consent. The
     * isFinishing check keeps a repeated tap from finishing twice.
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            this.finishRequested = true;
            activity.finish();
        }
    }

    /**
     * Stores the host activity for exitApp and the link handlers. With no activity attached,
     * nothing is bound or logged, so the buttons stay inert.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        if (activity == null) {
            return;
        }

        bindClickListeners();
        EventLogger.getInstance().logEvent("Light_GAME", "privacy_show", "privacy_window_show");
    }

    /**
     * Only a real orientation change resizes anything. The text view's height and the container's
     * height and width are reloaded from dimension resources, which can differ per orientation;
     * other configuration changes are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            ViewGroup.MarginLayoutParams webParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            webParams.height = getResources().getDimensionPixelSize(ResourceManager.getInstance().getResourceId("dimen", "lg_privacy_policy_web_height"));
            webView.setLayoutParams(webParams);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(ResourceManager.getInstance().getResourceId("dimen", "lg_privacy_policy_container_height"));
            params.width = getResources().getDimensionPixelSize(ResourceManager.getInstance().getResourceId("dimen", "lg_privacy_policy_container_width"));
            contentView.setLayoutParams(params);
        }
    }

    /**
     * Views are looked up by resource name through ResourceManager, so the layout must define
     * exactly these ids for the later lookups to find them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getResourceId("layout", "lg_fragment_privacy_policy"), container, false);
        bodyView = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_privacy_policy_body"));
        contentView = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_privacy_policy_content"));
        webView = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_privacy_policy_webView"));
        agreeButton = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_privacy_policy_agree"));
        denyButton = view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_privacy_policy_deny"));
        return view;
    }

    /**
     * Chooses the next init step on teardown. After agree, consent is saved and then permissions
     * are checked. After the second deny, nothing is done because the app is exiting. In any other
     * case the policy is shown again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.finishRequested) {
            GameSdkInitializer.getInstance().savePrivacyAgreement();
            GameSdkInitializer.getInstance().checkPermissions();
        } else if (!this.secondDisagreeHandled) {
            GameSdkInitializer.getInstance().showPrivacyPolicy();
        }
    }

    private void bindClickListeners() {
        setupPolicyText();
        denyButton.setOnClickListener(new DisagreeClickListener(this));
        agreeButton.setOnClickListener(new AgreeClickListener(this));
    }

    /**
     * Colors two ranges of the description orange and makes them clickable, each found by
     * searching desc for its link text. Each link text must occur in desc, and only its first
     * occurrence is styled. For example, if the user-agreement text is 4 characters long and
     * starts at index 6, its range is 6 to 10.
     */
    private void setupPolicyText() {
        String desc = ResourceManager.getInstance().getString("lg_privacy_policy_desc");
        String userAgreement = ResourceManager.getInstance().getString("lg_privacy_policy_desc_user_agreement");
        String privacyPolicy = ResourceManager.getInstance().getString("lg_privacy_policy_desc_privacy_policy");

        int userAgreementStart = desc.indexOf(userAgreement);
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        int policyStart = desc.indexOf(privacyPolicy);
        int policyEnd = policyStart + privacyPolicy.length();
        int linkColor = Color.parseColor("#FF8A00");

        StyledText styledText = StyledText.of(desc);
        styledText.setColor(linkColor, userAgreementStart, userAgreementEnd);
        styledText.setClickSpan(new UserAgreementSpan(this), userAgreementStart, userAgreementEnd);
        styledText.setColor(linkColor, policyStart, policyEnd);
        styledText.setClickSpan(new PrivacyPolicySpan(this), policyStart, policyEnd);
        webView.setText(styledText.build());

        // The fully transparent highlight hides the press color on the links. LinkMovementMethod
        // is what lets the click spans receive taps.
        webView.setHighlightColor(Color.parseColor("#00000000"));
        webView.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * Both link handlers open the page in-app through InitActivity.openBrowser, using the activity
     * stored in onActivityCreated.
     */
    final void openUserAgreement() {
        InitActivity.openBrowser(activity, ApiUrls.getDealUrl());
    }

    final void openPrivacyPolicy() {
        InitActivity.openBrowser(activity, ApiUrls.getClauseUrl());
    }

    /**
     * Returns true for every back press, reporting it as handled so back alone does not leave this
     * screen.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
