/*
 * Shows a dialog that lets a player choose between real-name verification and logging in with a
 * phone account. onCreate reads real_name_type, and 108 marks a game-requested check: that case
 * shows a close button and its own texts, while other types pick a description by type. The verify
 * button pushes LGRealNameAuthFragment with the fragment's own arguments. The login button pushes
 * a one-key switch or bind page, depending on whether a last open id exists. Closing hands a -1004
 * error to the stored auth callback before finishing the activity, and each showing and each
 * choice is reported with an active or passive tag.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.gamecommon.util.FragmentUtils;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.login.onekey.impl.OneKeyBindFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeySwitchFragment;

import game.sdk.anti.report.AntiAddiReporter;
import app.data.AppData;
import app.login.listener.FlagsCallback;
import sdk.login.api.ApiException;
import game.sdk.anti.RealNameManager;

public class LgLoginRealNameSelectFragment extends AbsMobileFragment implements View.OnClickListener,
        HandlerSupport.MessageCallback {

    private ImageView backImage;
    private ImageView closeImage;
    private TextView titleView;
    private TextView contentView;
    private Button authButton;
    private Button loginButton;

    /**
     * Zero when no arguments are set, which falls into the default description.
     */
    private int realNameType;
    /**
     * True only for type 108; it picks the close button, the texts and the report tags.
     */
    private boolean isOuterInvoke;

    /**
     * Null args leave the fragment without arguments, so onCreate keeps type 0 and the non-108
     * layout.
     */
    public static LgLoginRealNameSelectFragment newInstance(Bundle args) {
        LgLoginRealNameSelectFragment fragment = new LgLoginRealNameSelectFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private void closeDialog() {
        // Only the game-requested check (108) can be closed; the game hears of the cancel.
        FlagsCallback callback = RealNameManager.getInstance().getAuthCallback();
        if (callback != null) {
            callback.handleLoginType(new ApiException(-1004, LGRealNameAuthFragment.getErrorMessage(-1004)));
        }
        // The callback is cleared after use, so a later close cannot deliver this cancel a second
        // time.
        RealNameManager.getInstance().setAuthCallback(null);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void reportChoiceShown() {
        AntiAddiReporter.reportRealNameShow(isOuterInvoke ? "realname_chose_zhudong" : "realname_chose_beidong");
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            closeDialog();
        } else if (v == authButton) {
            // Changes the fragment's own argument bundle in place (a new one when it has none) and
            // passes it on. The next page sees every original key plus these.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putBoolean("show_back_btn", true);
            args.putString("key_page_from", "page_from_login_real_name_select");
            // Only the non-108 flow asks the auth page to hide its close button.
            if (!isOuterInvoke) {
                args.putBoolean("key_real_name_show_close_btn", false);
            }
            pushFragment(LGRealNameAuthFragment.newInstance(args));
            AntiAddiReporter.reportRealNameShow(isOuterInvoke ? "realname_window_zhudong" : "realname_window_beidong");
        } else if (v == loginButton) {
            if (getActivity() == null) {
                return;
            }
            // A fresh bundle: flow type 11, marked as coming from this dialog, with the close
            // button shown only for the game-requested case.
            Bundle args = new Bundle();
            args.putInt("flow_type", 11);
            args.putBoolean("key_from_login_or_real_name", true);
            args.putBoolean("key_is_show_close_btn", isOuterInvoke);
            // With no last open id the player is a visitor and goes to the switch page flagged as
            // visitor-limited; otherwise the player goes to the bind page.
            if (TextUtils.isEmpty(AppData.getInstance().getLastOpenId())) {
                args.putBoolean("key_from_visitor_limit", true);
                pushFragment(FragmentUtils.withArguments(OneKeySwitchFragment.newInstance(), args));
            } else {
                pushFragment(FragmentUtils.withArguments(OneKeyBindFragment.newInstance(), args));
            }
            AntiAddiReporter.reportRealNameShow(isOuterInvoke ? "realname_login_zhudong" : "realname_login_beidong");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extra = getArguments();
        if (extra != null) {
            // getInt gives 0 for a missing key.
            realNameType = extra.getInt("real_name_type");
            isOuterInvoke = (realNameType == 108);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialogView = inflater.inflate(ResourceManager.getInstance().getResId("layout", "lg_fragment_sdk_common_dialog"), container, false);
        backImage = dialogView.findViewById(
                ResourceManager.getInstance().getResId("id", "lg_sdk_common_dialog_iv_back"));
        closeImage = dialogView.findViewById(ResourceManager.getInstance().getResId("id", "lg_sdk_common_dialog_iv_close"));
        titleView = dialogView.findViewById(ResourceManager.getInstance().getResId("id", "lg_sdk_common_dialog_tv_title"));
        contentView = dialogView.findViewById(ResourceManager.getInstance().getResId("id", "lg_sdk_common_dialog_tv_content"));
        authButton = dialogView.findViewById(ResourceManager.getInstance().getResId("id", "lg_sdk_common_weakness_btn"));
        loginButton = dialogView.findViewById(ResourceManager.getInstance().getResId("id", "lg_sdk_common_enhance_btn"));

        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(ResourceManager.getInstance().getString("lg_real_name_title"));
        loginButton.setText(ResourceManager.getInstance().getString("lg_login_and_real_name_dialog_to_login"));

        // The back icon is always hidden, yet it still gets the click listener below, where it
        // matches no branch.
        backImage.setVisibility(View.GONE);
        if (isOuterInvoke) {
            closeImage.setVisibility(View.VISIBLE);
            contentView.setText(ResourceManager.getInstance().
                    getString("lg_login_and_real_name_dialog_description_outer_invoke"));
            authButton.setText(ResourceManager.getInstance().
                    getString("lg_login_and_real_name_dialog_continue_auth"));
        } else {
            closeImage.setVisibility(View.GONE);

            // Types 103 and 104 have their own description texts; any other type uses the general
            // one.
            switch (realNameType) {
                case 103:
                    contentView.setText(ResourceManager.getInstance()
                            .getString("lg_login_and_real_name_dialog_description_guest_create_fail"));
                    break;
                case 104:
                    contentView.setText(ResourceManager.getInstance()
                            .getString("lg_login_and_real_name_dialog_description_guest_time_limit"));
                    break;
                default:
                    contentView.setText(ResourceManager.getInstance()
                            .getString("lg_login_and_real_name_dialog_description_inner_invoke"));
                    break;
            }

            authButton.setText(ResourceManager.getInstance().
                    getString("lg_login_and_real_name_dialog_to_auth"));
        }

        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        authButton.setOnClickListener(this);

        // Reports the showing once per created view.
        reportChoiceShown();
    }
}
