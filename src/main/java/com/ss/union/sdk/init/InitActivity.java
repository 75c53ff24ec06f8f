/*
 * Hosts the init-time pages in one FragmentActivity: static entry points launch it through Router
 * with an integer flow_type extra, and onCreate or onNewIntent map that value to a browser,
 * privacy-policy or permission fragment. Pages go into fragment_container through transactions
 * sharing one set of slide animations. Back presses go first to HandlerSupport, then pop the
 * fragment back stack, and reach Router only when it is empty. Permission requests skip the screen
 * when nothing is unauthorized and report results straight to PermissionFragment's callback.
 */
package com.ss.union.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ss.union.gamecommon.app.ActivityStackManager;
import com.ss.union.gamecommon.util.ActivityThemeHelper;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.init.fragment.InitBrowserFragment;
import com.ss.union.sdk.init.fragment.PermissionFragment;
import com.ss.union.sdk.init.fragment.PrivacyPolicyFragment;

import light.game.sdk.login.core.support.FragmentBuilder;
import game.sdk.core.module.common.route.Router;
import ext.game.base.ui.context.ActivityHolder;
import app.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化模块、权限模块承载Activity
 */
public class InitActivity extends FragmentActivity {

    /**
     * 展示隐私协议
     */
    public static void openPrivacyPolicy(Context context) {
        // Flow type 21 maps to PrivacyPolicyFragment in routeFlow, which needs no other extras.
        Router.Builder builder = newRouteBuilder(context);
        builder.setTarget(InitActivity.class);
        builder.putExtra("flow_type", 21);
        builder.start();
    }

    private static Router.Builder newRouteBuilder(Context context) {
        // Prefers the top activity from ActivityStackManager, then the caller's context, then
        // ActivityHolder's activity, so a null context still yields a builder.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if(activity!=null){
            return Router.Builder.from(activity);
        }
        if(context!=null){
            return Router.Builder.from(context);
        }
        return Router.Builder.from(ActivityHolder.getActivity());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing page slides out; enter animation 0 shows the page
        // underneath without animation.
        overridePendingTransition(0, ResourceManager.getInstance().getResourceId("anim", "slide_out_right"));
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack only the first page is showing, so Router handles back instead
        // of the default behaviour, which would finish the activity.
        if (!HandlerSupport.handleBackPressed(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Router.handleBack(this, true, true);
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place when the window and content view
        // are created.
        ActivityThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceManager.getInstance().getResourceId("layout", "lg_init_activity"));
        int flowType = getIntent().getIntExtra("flow_type", -1);
        // An intent without flow_type has nothing to show, so the activity closes at once.
        if (flowType == -1) {
            finish();
            return;
        }
        this.routeFlow(getIntent(), flowType);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing flow_type gives -1, which matches no case in routeFlow and leaves the current
        // page unchanged.
        routeFlow(intent, intent.getIntExtra("flow_type", -1));
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Context context, boolean skipTimeSpace, String[] permissions) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        // Launches the transparent permission flow only when PermissionFragment reports an
        // unauthorized permission for the top activity; the flag and array travel as extras that
        // become fragment arguments.
        if (PermissionFragment.hasUnauthorized(
                activity, permissions, skipTimeSpace
        )) {
            Router.Builder builder = newRouteBuilder(context);
            builder.setTarget(InitActivity.class);
            builder.putExtra("flow_type", 22);
            builder.putExtra("key_skip_time_space", skipTimeSpace);
            builder.putExtra("key_target_permission", permissions);
            builder.putExtra("bg_transparent", true);
            builder.start();
        } else {
            // Otherwise each permission is checked against the given context and split into
            // granted and denied lists; a null or empty array reports two empty lists.
            List<String> permitted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    if (PermissionChecker.INSTANCE.check(context, permission)) {
                        permitted.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }
            }
            PermissionFragment.notifyCallback(permitted, denied);
        }
    }

    private FragmentTransaction beginAnimatedTransaction() {
        // setCustomAnimations takes enter, exit, pop-enter and pop-exit in that order, so the last
        // two apply when the back stack is popped.
        return getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        ResourceManager.getInstance().getResourceId("anim", "slide_in_right"),
                        ResourceManager.getInstance().getResourceId("anim", "slide_out_left"),
                        ResourceManager.getInstance().getResourceId("anim", "slide_in_left"),
                        ResourceManager.getInstance().getResourceId("anim", "slide_out_right")
                );
    }

    /**
     * 打开URL
     */
    public static void openBrowser(Context context, String url) {
        Router.Builder builder = newRouteBuilder(context);
        builder.setTarget(InitActivity.class);
        // Flow type 20 opens InitBrowserFragment, which receives the whole extras bundle,
        // extra_url included, as its arguments.
        builder.putExtra("flow_type", 20);
        builder.putExtra("extra_url", url);
        builder.start();
    }

    private void routeFlow(Intent intent, int flowType) {
        // Flow types 20 and 22 forward all intent extras as fragment arguments; any value other
        // than 20, 21 or 22 does nothing.
        switch (flowType) {
            case 20:
                FragmentBuilder.Builder b = FragmentBuilder.of(InitBrowserFragment.class);
                b.withArguments(intent.getExtras());
                showFragment(b.build());
                break;
            case 21:
                showFragment(FragmentBuilder.of(PrivacyPolicyFragment.class).build());
                break;
            case 22:
                b = FragmentBuilder.of(PermissionFragment.class);
                b.withArguments(intent.getExtras());
                showFragment(b.build());
                break;
        }
    }


    /**
     * 打开子页面
     */
    public void showFragment(Fragment fragment) {
        // With replace false, an existing page stays on the back stack below the new one.
        this.replaceFragment(fragment, false);
    }

    /**
     * 替换 fragment
     *
     * @param replace  为 true 且回退栈非空时弹出当前页面，否则压入新页面
     */
    public void replaceFragment(Fragment fragment, boolean replace) {
        // Example: the first showFragment finds no fragments and replaces without a back-stack
        // entry, so back from it goes to Router; a second adds an entry, so back pops to the first
        // page. With replace true and at least one entry, the new fragment is not shown; the top
        // entry is popped instead. commitAllowingStateLoss lets commits run after state is saved,
        // but such a change can be lost on restore.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().isEmpty()) {
            // empty stack
            beginAnimatedTransaction()
                    .replace(ResourceManager.getInstance().getResourceId("id", "fragment_container"), fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else if (!replace || getSupportFragmentManager().getBackStackEntryCount() <= 0){
            // replace
            beginAnimatedTransaction()
                    .replace(ResourceManager.getInstance().getResourceId("id", "fragment_container"), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }else {
            // pop
            popFragment();
        }
    }

    /**
     * 消除当前的 fragment
     */
    public void popFragment() {
        // popBackStack is asynchronous; the pop runs when the fragment manager next executes
        // pending transactions.
        getSupportFragmentManager().popBackStack();
    }

}
