/*
 * Shows the page where a visitor account is bound to a Toutiao, Douyin or SMS login. onCreateView
 * inflates the layout, finds each view by resource name, underlines the two agreement links and
 * attaches a listener to each view; those listeners lead to the bind methods here. Toutiao and
 * Douyin binding go through LoginManager with the activity captured in onActivityCreated, SMS
 * binding pushes the SMS code page, and back press ends the flow through onBindFail. Each bind or
 * cancel action reports an analytics event before it proceeds.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import app.login.model.LoginResult;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.login.core.support.FragmentBuilder;
import app.login.LoginManager;

public class VisitorBindFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {

    /**
     * Set in onActivityCreated and passed to the Toutiao and Douyin bind calls; stays null if no
     * activity is attached at that point.
     */
    private Activity activity;
    protected CallbackHandler presenter;

    private ImageView btnClose;
    private ImageView ttBindBtn;
    private ImageView dyBindBtn;
    private ImageView smsBindBtn;
    private TextView ttBindTv;
    private TextView dyBindTv;
    private TextView smsBindTv;
    private TextView userAgreementTv;
    private TextView userServiceTv;

    /**
     * Each bind option has an icon and a text view wired to separate listeners. This must run
     * after onCreateView assigns every view field.
     */
    private void setClickListeners() {
        btnClose.setOnClickListener(new VisitorBindCloseClickListener(this));
        ttBindBtn.setOnClickListener(new VisitorBindToutiaoIconClickListener(this));
        dyBindBtn.setOnClickListener(new VisitorBindDouyinIconClickListener(this));
        smsBindBtn.setOnClickListener(new VisitorBindSmsIconClickListener(this));
        ttBindTv.setOnClickListener(new VisitorBindToutiaoClickListener(this));
        dyBindTv.setOnClickListener(new VisitorBindDouyinClickListener(this));
        smsBindTv.setOnClickListener(new VisitorBindSmsClickListener(this));
        userAgreementTv.setOnClickListener(new VisitorBindAgreementClickListener(this));
        userServiceTv.setOnClickListener(new PhonePrivacyClickListener(this));
    }

    /**
     * Adds no handling of its own; every message goes to the AbsMobileFragment handling.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Without an activity the method stops here, so neither the presenter is created nor the
        // window_show event reported.
        if (activity == null) return;

        presenter = new CallbackHandler(this);

        reportClick("window_show", "bind_account");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime through ResourceManager.
        View contentView = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout",
                "lg_tt_ss_bind_account_layout"), container, false);

        btnClose = (ImageView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_close"));
        ttBindBtn = (ImageView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_bind_btn"));
        dyBindBtn = (ImageView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "dy_bind_btn"));
        smsBindBtn = (ImageView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "sms_bind_btn"));
        ttBindTv = (TextView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "tt_bind_tv"));
        dyBindTv = (TextView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "dy_bind_tv"));
        smsBindTv = (TextView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "sms_bind_tv"));
        userAgreementTv = (TextView) contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_user_agreement"));
        userServiceTv = (TextView)contentView.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_user_service"));

        underlineText(userAgreementTv);
        underlineText(userServiceTv);

        setClickListeners();
        return contentView;
    }

    private void underlineText(TextView textView){
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on right
        // after.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Back is treated as a cancel, and returning true marks the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        cancelBind();
        return true;
    }

    final void bindToutiao() {
        reportClick("click_bind", "TOUTIAO_AUTH");
        // Uses the activity stored in onActivityCreated; TtLoginCallback receives the Toutiao
        // result.
        LoginManager.getInstance().loginWithToutiao(activity, new TtLoginCallback(this));
    }

    final void bindDouyin() {
        reportClick("click_bind", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouyin(activity, new VisitorBindCallback(this));
    }

    /**
     * Index 7 (back to this page) and action_type "action_type_bind" are handed to
     * LGLoginBySmsCodeFragment through the page builder.
     */
    final void bindSms() {
        logAccount("smsBind()");
        reportClick("click_bind", "APP_CLOUD_MOBILE");
        FragmentBuilder.Builder builder = FragmentBuilder.of(LGLoginBySmsCodeFragment.class);
        builder.put("index", 7);
        builder.put("action_type", "action_type_bind");
        pushFragment(builder.build());
    }

    final void cancelBind() {
        reportClick("click_button", "close_bind_account_window");
        // Ends the bind as a failure with a fixed code and message and no login type; back press
        // takes this same path.
        onBindFail(-1004, "取消绑定", (LoginResult.LoginType) null);
    }

    private void reportClick(String eventType, String eventScenes){
        // Sends a Light_GAME event with the given type and scene, e.g. ("click_bind",
        // "TOUTIAO_AUTH") before Toutiao binding.
        AnalyticsReporter.report("Light_GAME", eventType, eventScenes);
    }
}
