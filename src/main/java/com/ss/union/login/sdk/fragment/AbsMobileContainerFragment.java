/*
 * Base fragment for the login screens. It inflates a shared frame, plugs in the content layout a
 * subclass names, and routes clicks on the close, back, user-agreement and privacy-policy views to
 * one handler. onCreate reads the arguments that decide whether the back and close buttons show.
 * onCreateView then calls applyTheme, which binds those views and picks the logo or title header
 * depending on AppData readiness. Clicks pass a 500 ms debounce before handleClick routes them.
 * When the fragment is hidden, its root view is detached and later put back at the same child
 * index.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StatusBarUtils;
import com.ss.union.sdk.base.view.BaseContainerLayout;
import com.ss.union.sdk.views.KeyboardUtils;
import app.data.AppData;
import light.game.sdk.common.util.app.display.DensityUtils;
import app.ui.ViewHelper;
import sdk.login.api.ApiUrls;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.analytics.LoginAnalytics;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsMobileContainerFragment extends AbsMobileFragment implements View.OnClickListener, HandlerSupport.MessageCallback {
    /**
     * Holds the detached root view with its parent, layout params and position, so onHiddenChanged
     * can reinsert it where it was.
     */
    private static class SavedViewState {
        public ViewGroup.LayoutParams layoutParams;
        public ViewGroup parent;
        public View view;
        public int index;

        /**
         * Linear scan by identity; returns 0 when the view is not a child, so such a view would
         * later be re-added as the first child.
         */
        public static int indexOfChild(ViewGroup viewGroup,View view){
            int n=viewGroup.getChildCount();
            for(int i=0;i<n;i++){
                if(viewGroup.getChildAt(i)==view)
                    return i;
            }
            return 0;
        }
    }

    protected TextView titleView;
    protected Context context;
    protected View containerLayout;
    protected ImageView logoView;
    protected View closeButton;
    protected View backButton;
    protected TextView privacyPolicyView;
    protected TextView userAgreementView;
    protected LinearLayout contentContainer;
    protected FrameLayout titleContainer;
    /**
     * Both flags are overwritten from the arguments in onCreate; these values only hold before
     * that.
     */
    protected boolean showBackButton = false;
    protected boolean showCloseButton = true;
    private boolean fromLoginOrRealName;
    /**
     * Starts at construction time, so a click landing within 500 ms of the fragment being created
     * is also dropped.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Null until the first hide; showing before any hide leaves the view tree untouched.
     */
    SavedViewState savedViewState;
    /**
     * Returns early while logoView is null, i.e. before applyTheme has bound it. The casts below
     * assume contentContainer and closeButton sit in a FrameLayout, titleContainer in a
     * LinearLayout and backButton in a margin-aware parent; a different base layout would throw
     * ClassCastException.
     */
    private void setCompactLayout(boolean show) {
        if(logoView == null){
            return;
        }
        logoView.setVisibility(show ? View.VISIBLE : View.GONE);
        titleView.setVisibility(show ? View.GONE : View.VISIBLE);
        // Compact header: with the logo gone, the content loses its top margin, the title bar is
        // fixed at 64dp, the back button is offset 24dp down and 22dp in, and close is pinned
        // right-centre 21dp from the edge.
        if (!show) {
            ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.topMargin=0;
            contentContainer.setLayoutParams(params);
            layoutParams = titleContainer.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layoutParams;
            params2.height=DensityUtils.dpToPx(getContext(),64.0f);
            titleContainer.setLayoutParams(params2);
            layoutParams = backButton.getLayoutParams();
            ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) layoutParams;
            params3.topMargin=DensityUtils.dpToPx(getContext(),24.0f);
            params3.leftMargin=DensityUtils.dpToPx(getContext(),22.0f);
            backButton.setLayoutParams(params3);
            layoutParams = closeButton.getLayoutParams();
            FrameLayout.LayoutParams params4=(FrameLayout.LayoutParams) layoutParams;
            params4.gravity=Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params4.topMargin=0;
            params4.rightMargin=DensityUtils.dpToPx(getContext(),21.0f);
            closeButton.setLayoutParams(params4);
        }
    }
    /**
     * Sends a single launch_click entry naming the agreement link through the launch-success
     * report.
     */
    private void reportUserAgreementClick(){
        Map<String, String> map =new HashMap<>();
        map.put("launch_click", "user_agreement");
        LoginAnalytics.reportLaunchSuccess(map);
    }
    private void reportPrivacyClick(){
        Map<String,String> map=new HashMap<>();
        map.put("launch_click","phone_privacy");
        LoginAnalytics.reportLaunchSuccess(map);
    }
    @Override
    public void onClick(View v) {
        // Example: clicks at 1000 ms and 1300 ms differ by 300, which is not over 500, so the
        // second is ignored. The timestamp is refreshed even for ignored clicks, so taps every 400
        // ms keep being dropped.
        long now = System.currentTimeMillis();
        if(now - lastClickTime > 500){
            handleClick(v);
        }
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Matches by identity against the views stored in applyTheme; any other view does nothing.
     * Close hides the keyboard, runs the onBeforeClose hook, then the subclass's onPrimaryAction.
     */
    public void handleClick(View view) {
        if (view == closeButton) {
            KeyboardUtils.hideKeyboard(getContext());
            onBeforeClose();
            onPrimaryAction();
        } else if (view == userAgreementView) {
            reportUserAgreementClick();
            //用户协议
            openBrowser(ApiUrls.getDealUrl(), getResString("tt_ss_user_agreement"),0);
        } else if (view == privacyPolicyView) {
            reportPrivacyClick();
            //隐私协议
            openBrowser(ApiUrls.getClauseUrl(), getResString("tt_ss_user_service_term"),0);
        } else if (view == backButton) {
            KeyboardUtils.hideKeyboard(getContext());
            returnToPrevious();
        }
    }

    @Override
    public boolean isContainerFragment() {
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a fragment created without a Bundle throws here.
        actionType = getArguments().getString("action_type", "");
        fromLoginOrRealName = getArguments().getBoolean("key_from_login_or_real_name", false);
        // The back button appears when this fragment's tag names a back-stack entry, or when it
        // was opened from the login or real-name flow.
        showBackButton = isTagInBackStack() || fromLoginOrRealName;
        showCloseButton = getArguments().getBoolean("key_is_show_close_btn", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of this layout must be a BaseContainerLayout, since it is cast to one to load
        // the subclass content by name.
        View layout = inflater.inflate(ResourceManager.getInstance().getLayoutId("lg_tt_ss_base_layout"), container, false);
        ((BaseContainerLayout) layout).setContentLayout(getContentLayoutName());
        containerLayout = layout;
        // Tints the status bar with the mask colour; if the resource or call fails, it falls back
        // to colour 0, and a failure there is ignored too.
        try {
            int statusBarColor = ContextCompat.getColor(getContext(), ResourceManager.getInstance().getResourceId("color", "login_mask_bg"));
            StatusBarUtils.setStatusBarColor(getActivity(), statusBarColor);
        } catch (Throwable throwable) {
            try {
                StatusBarUtils.setStatusBarColor(getActivity(), 0);
            } catch (Throwable unused) {
            }
        }
        // Errors here, such as a missing activity or window, are swallowed so view creation still
        // completes.
        try {
            getActivity().getWindow().getDecorView().setFitsSystemWindows(true);
            containerLayout.setFitsSystemWindows(true);
        } catch (Throwable throwable2) {
        }
        // Must run after containerLayout is assigned, because bindView and findView search inside
        // it.
        applyTheme();
        reportLoginSuccess();
        return layout;
    }

    /**
     * Empty hook called once per onCreateView; subclasses override it to report.
     */
    protected void reportLoginSuccess() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    /**
     * Looks up the view by resource name under containerLayout and wraps it in a ViewHelper.
     */
    protected ViewHelper bindView(String id) {
        return bindView(containerLayout, id);
    }

    protected <T extends View> T findView(String id) {
        return findViewByName(containerLayout, id);
    }

    protected String getResString(String string) {
        return ResourceManager.getInstance().getString(string);
    }

    /**
     * Every bound id must exist in the inflated layout, or the getView results used below are
     * null. setCompactLayout runs last because it needs the header fields set in the blocks above.
     */
    protected void applyTheme() {
        {
            ViewHelper closeHelper = bindView("lg_btn_close");
            closeHelper.setOnClick(this);
            closeButton = closeHelper.getView();
        }
        {
            ViewHelper backHelper = bindView("lg_btn_back");
            backHelper.setOnClick(this);
            backButton = backHelper.getView();
        }
        {
            ViewHelper userAgreementHelper=bindView("lg_tv_login_user_agreement");
            userAgreementHelper.setOnClick(this);
            userAgreementHelper.underline();
            userAgreementView = (TextView) userAgreementHelper.getView();
        }
        {
            ViewHelper privacyPolicyHelper=bindView("lg_tv_login_privacy_policy");
            privacyPolicyHelper.setOnClick(this);
            privacyPolicyHelper.underline();
            privacyPolicyView = (TextView) privacyPolicyHelper.getView();
        }
        logoView = (ImageView) findView("lg_tt_ss_base_container_logo");
        titleView = (TextView) findView("lg_tt_ss_base_container_title");
        contentContainer = (LinearLayout) findView("lg_content_container");
        titleContainer = (FrameLayout) findView("lg_title_container");
        // Applies the flags computed in onCreate.
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        setCompactLayout(AppData.getInstance().isDataReady());
    }

    /**
     * Resource name of the layout that BaseContainerLayout inserts into the shared frame.
     */
    protected abstract String getContentLayoutName();

    protected abstract void onPrimaryAction();

    protected void onBeforeClose() {
    }

    /**
     * Pops the top back-stack entry when there is one. For the login or real-name case it then
     * also switches to a fresh real-name auth fragment created with null arguments.
     */
    protected void returnToPrevious() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        //从realname页面过来的返回实名认证页面
        if(fromLoginOrRealName){
            switchFragment(LGRealNameAuthFragment.newInstance((Bundle) null));//后退
        }
    }

    /**
     * Compares this fragment's tag with each back-stack entry name. TextUtils.equals treats two
     * nulls as equal, so an untagged fragment matches any unnamed entry.
     */
    protected boolean isTagInBackStack(){
        String currentTag = getTag();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        for (int i=0; i<manager.getBackStackEntryCount(); i++) {
            String backStackName = manager.getBackStackEntryAt(i).getName();
            if (TextUtils.equals(currentTag, backStackName))
                return true;
        }
        return false;
    }

    /**
     * Sets RESULT_OK with the given state as result_code, a fixed error_code of -1004 and the
     * message, then finishes. Skipped when the activity is gone or already finishing.
     */
    private void finishWithResult(String result, String state) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("result_code", state);
            intent.putExtra("error_code", -1004);
            intent.putExtra("error_msg", result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    protected final void finishLogin(String result) {
        finishWithResult(result, "login");
    }

    protected final void finishSwitchAccount(String result) {
        finishWithResult(result, "switch_account");
    }

    @Override
    protected void openBrowser(String url, String title,int index) {
        KeyboardUtils.hideKeyboard(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putString("extra_title", title);
        bundle.putInt("index", index);
        Fragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Unlike finishWithResult, this leaves the activity open and hands the intent to
     * LightGameSdk.getTtAppId().onActivityResult with code 9. It does nothing if the activity is
     * missing or finishing.
     */
    protected void sendErrorResult(int errorCode, String errorMessage, String resultCode) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent =new Intent();
            intent.putExtra("result_code", resultCode);
            intent.putExtra("error_code", errorCode);
            intent.putExtra("error_msg", errorMessage);
            LightGameSdk.getTtAppId().onActivityResult(9, intent);
        }
    }

    /**
     * Both helpers report under the fixed Light_GAME category.
     */
    public void logEvent(String tag, String label){
        AnalyticsReporter.reportEvent("Light_GAME", tag, label);
    }
    protected void logEventWithParams(String tag,String label,String category){
        AnalyticsReporter.reportEventWithValue("Light_GAME", tag, label,category);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            SavedViewState vs=new SavedViewState();
            vs.layoutParams=containerLayout.getLayoutParams();
            vs.view=containerLayout;
            vs.parent = (ViewGroup) containerLayout.getParent();
            vs.index = SavedViewState.indexOfChild(vs.parent, containerLayout);
            vs.parent.removeView(containerLayout);
            savedViewState=vs;
        }else{
            SavedViewState vs = savedViewState;
            if(vs != null) {
                vs.parent.addView(vs.view, vs.index);
                //软键盘未弹出时清除残留的底部内边距
                FragmentActivity activity = getActivity();
                // Only bottom padding larger than 50dp counts as leftover; smaller padding is
                // kept.
                if (activity != null && !KeyboardUtils.isKeyboardShowing(activity) && containerLayout.getPaddingBottom() > DensityUtils.dpToPx(activity, 50)) {
                    containerLayout.setPadding(
                            containerLayout.getPaddingLeft(), containerLayout
                                    .getPaddingTop(), containerLayout.getPaddingRight(), 0);
                }
            }
        }
    }
}
