/*
 * Account-switch screen. The view binds nine listener objects, each built with this fragment, for
 * the two auth logins, the SMS path, the two links and closing. switchToSmsLogin picks between the
 * remembered-number screen and the plain SMS screen from what AppData has stored. cancelSwitch
 * ends the hosting activity with RESULT_OK plus CANCEL_SWITCH extras, so a cancel shows only in
 * the extras. activity is set in onActivityCreated and is needed by both auth methods and
 * cancelSwitch.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.AppData;
import app.login.LoginManager;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;
import lightgame.sdk.core.account.base.error.LoginErrorCode;

public class SwitchAccountFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {

    private TextView userServiceView;
    private TextView smsLoginView;
    private TextView toutiaoLoginView;
    private TextView douyinLoginView;
    private TextView userAgreementView;
    private ImageView douyinIconView;
    private ImageView toutiaoIconView;
    private ImageView smsLoginIconView;
    private ImageView closeButton;
    private Activity activity;

    private void bindClickListeners() {
        closeButton.setOnClickListener(new SwitchAccountCloseClickListener(this));
        toutiaoLoginView.setOnClickListener(new SwitchAccountToutiaoClickListener(this));
        toutiaoIconView.setOnClickListener(new SwitchAccountToutiaoIconClickListener(this));
        douyinLoginView.setOnClickListener(new SwitchAccountDouyinClickListener(this));
        douyinIconView.setOnClickListener(new SwitchAccountDouyinIconClickListener(this));
        smsLoginIconView.setOnClickListener(new SwitchAccountSmsIconClickListener(this));
        smsLoginView.setOnClickListener(new SwitchAccountSmsClickListener(this));
        userAgreementView.setOnClickListener(new SwitchAccountAgreementClickListener(this));
        userServiceView.setOnClickListener(new SwitchAccountTermClickListener(this));
    }

    final void authWithToutiao() {
        // Reported under the switch_account event, not under click_login as on the entry screen.
        AnalyticsReporter.report("Light_GAME", "switch_account", "TOUTIAO_AUTH");
        LoginManager.getInstance().loginWithToutiao(activity, new SwitchAccountTtAuthListener(this));
    }

    final void authWithDouyin() {
        AnalyticsReporter.report("Light_GAME", "switch_account", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouyin(activity, new SwitchAccountDyAuthListener(this));
    }

    final void switchToSmsLogin() {
        AnalyticsReporter.report("Light_GAME", "switch_account", "APP_CLOUD_MOBILE");
        // The remembered-number screen is offered only when all three hold: a stored login, a
        // non-empty last mobile, and a non-empty preference value under that mobile.
        boolean hasLocalLoginInfo = AppData.getInstance().isLoggedIn();
        String mobile = AppData.getInstance().getLastMobile();
        String token = null;
        if (!StringUtils.isEmpty(mobile)) {
            // The token is stored under the mobile number itself as the preference key. A missing
            // key reads as an empty string and leads to the plain SMS screen.
            token = AppData.getInstance().getPrefs().getString(mobile, "");
        }
        if (hasLocalLoginInfo && !StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(token)) {
            logAccount("smsLogin() switch remember login mobile:" + mobile);
            FragmentBuilder.Builder builder = FragmentBuilder.of(SwitchSmsLoginFragment.class);
            // Both branches pass index 5, while the entry screen passes index 1 to the SMS
            // fragment.
            builder.put("index", 5);
            builder.put("action_type", actionType);
            // Only this branch passes the mobile number. SwitchSmsLoginFragment reads it back in
            // onCreate and displays it.
            builder.put("mobile", mobile);
            pushFragment(builder.build());
        } else {
            logAccount("smsLogin() switch sms login");
            FragmentBuilder.Builder builder = FragmentBuilder.of(LGLoginBySmsCodeFragment.class);
            builder.put("index", 5);
            builder.put("action_type", actionType);
            pushFragment(builder.build());
        }
    }

    @Override
    public boolean isBackAllowed() {
        // Unlike LoginSelectFragment, this screen allows back no matter whether the agreement has
        // been accepted.
        return true;
    }

    final void cancelSwitch() {
        // Nothing happens when the activity is already finishing, so a second cancel is ignored.
        // activity must already be set by onActivityCreated.
        if (!activity.isFinishing()) {
            Intent i = new Intent();
            i.putExtra("error_code", LoginErrorCode.CANCEL_SWITCH.getCode());
            i.putExtra("error_msg", LoginErrorCode.CANCEL_SWITCH.getMessage());
            i.putExtra("result_code", "switch_account");
            // A cancel is sent as RESULT_OK. Callers tell it apart from a success by error_code
            // and result_code in the extras.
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With arguments but no action_type key, the value defaults to action_type_switch.
            // With no arguments at all, actionType keeps its inherited value.
            actionType = bundle.getString("action_type", "action_type_switch");
        }
        // Reported on each onCreate, so a recreated fragment reports the window again.
        AnalyticsReporter.report("Light_GAME", "window_show", "switch_account");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_tt_ss_switch_account_layout"), container, false);
        closeButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_close"));
        smsLoginIconView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "sms_login_btn_iv"));
        toutiaoIconView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_login_btn_iv"));
        douyinIconView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "dy_login_btn_iv"));
        toutiaoLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_login_btn"));
        douyinLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "dy_login_btn"));
        smsLoginView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "sms_login_btn"));
        userAgreementView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_user_agreement"));
        userServiceView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_user_service"));
        setUnderlineStyle(userAgreementView);
        setUnderlineStyle(userServiceView);
        bindClickListeners();
        return view;
    }

    private void setUnderlineStyle(TextView textView) {
        // setFlags replaces all paint flags, which is why anti-aliasing is switched on again here.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }
}
