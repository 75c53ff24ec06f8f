/*
 * Runs a runtime-permission request for the permission array passed in the arguments and records
 * which permissions ended up granted or denied. About 100 ms after the activity is created it
 * posts a PermissionCheckRunnable. startPermissionRequest picks which permissions to ask for,
 * records the request time, and requests them with code 10086. Each result, and each return from
 * code 10010, goes through refreshPermissionState, which either finishes or shows a prompt panel.
 * That panel offers another attempt or a settings route, each with its own listeners.
 * reportResultAndFinish stores the granted and denied lists and finishes the activity. onDestroy
 * then posts a ResultNotifyRunnable, or, if no result was stored, calls
 * InitActivity.requestPermissions again. The static pendingCallback is delivered at most once.
 */
package com.ss.union.sdk.init.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.listener.ListPairCallback;
import ext.game.base.ui.context.ActivityHolder;
import app.ui.MainThreadExecutor;
import lib.game.core.common.permission.check.impl.PermissionHolder;

import com.ss.union.game.sdk.GameSdkInitializer;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.init.InitActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment implements HandlerSupport.MessageCallback {
    private static final String LOG_TAG = "PermissionFragment";

    private Activity activity;
    private View contentView;
    private TextView titleView;
    private TextView warningView;
    private TextView allowView;
    private TextView denyView;

    /**
     * Read from the "key_target_permission" argument. When it is null or empty, every flow goes
     * straight to reportResultAndFinish with empty lists.
     */
    private String[] permissions;

    /**
     * When true, every ungranted permission is requested, and refreshPermissionState looks at all
     * of them. When false, the two-day spacing in filterNeedRequest applies, and only
     * READ_PHONE_STATE decides whether a prompt is shown.
     */
    private boolean skipTimeSpace = false;

    /**
     * These stay null until reportResultAndFinish runs. onDestroy uses grantedPermissions being
     * null to tell an unfinished flow from a finished one.
     */
    List<String> grantedPermissions;
    List<String> deniedPermissions;

    /**
     * Static, so it is shared by all instances. notifyCallback clears it after one delivery.
     */
    public static ListPairCallback pendingCallback;
    /**
     * Starts at -1 so the first configuration change always resizes the panel.
     */
    private int lastOrientation = -1;

    /**
     * Re-evaluates the permissions after a system dialog or a settings screen. In skip mode, the
     * first ungranted permission decides the outcome. For example, with [A, B], A granted and B
     * denied with rationale allowed, the result is showForbiddenPrompt. If B's rationale is false,
     * the result is showNeverAskPrompt. If all are granted, it finishes.
     */
    private void refreshPermissionState() {
        if (hasPermissions()) {
            if (skipTimeSpace) {
                boolean canAskAgain = false;
                boolean neverAsk = false;
                for (String p : permissions) {
                    if (!PermissionHolder.checker.check(activity, p)) {
                        if (shouldShowRationale(activity, p)) {
                            // 被拒绝过
                            canAskAgain = true;
                            // Breaking here means later ungranted permissions are never examined.
                            break;
                        }
                        // 不再弹出
                        neverAsk = true;
                        break;
                    }
                }
                if (canAskAgain) {
                    showForbiddenPrompt();
                    return;
                }
                if (neverAsk) {
                    showNeverAskPrompt();
                    return;
                }
                reportResultAndFinish();
            } else {
                // Analytics for location, storage and phone state are sent on every non-skip
                // refresh, whatever the outcome.
                reportAuthorityStatus();
                if (!PermissionHolder.checker.check(activity, Manifest.permission.READ_PHONE_STATE)) {
                    // 被拒绝过
                    if (shouldShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                        showForbiddenPrompt();
                    } else {
                        // 不再弹出
                        showNeverAskPrompt();
                    }
                } else {
                    reportResultAndFinish();
                }
            }
        } else {
            reportResultAndFinish();
        }
    }

    /**
     * Prompt for a permission that can still be requested. Allow gets AllowPermissionClickListener
     * and deny gets ForbidOnceClickListener. It does nothing when contentView is null.
     */
    private void showForbiddenPrompt() {
        if (contentView != null) {
            AnalyticsReporter.report("Light_GAME", "device_authority", "forbid_show");
            contentView.setVisibility(View.VISIBLE);

            warningView.setText(ResourceManager.getInstance().getString("lg_request_permission_waring1"));
            allowView.setText(ResourceManager.getInstance().getString("lg_request_permission_allow"));
            allowView.setOnClickListener(new AllowPermissionClickListener(this));
            denyView.setOnClickListener(new ForbidOnceClickListener(this));
        }
    }

    /**
     * Prompt for a permission the system will no longer ask about. Allow is relabelled and gets
     * GoToSettingsClickListener, and deny gets ForbidTwoClickListener.
     */
    private void showNeverAskPrompt() {
        if (contentView != null) {
            AnalyticsReporter.report("Light_GAME", "device_authority", "forbid_never_show");
            contentView.setVisibility(View.VISIBLE);

            warningView.setText(ResourceManager.getInstance().getString("lg_request_permission_waring2"));
            allowView.setText(ResourceManager.getInstance().getString("lg_request_permission_go_setting"));
            allowView.setOnClickListener(new GoToSettingsClickListener(this));
            denyView.setOnClickListener(new ForbidTwoClickListener(this));
        }
    }

    private void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    private boolean hasPermissions() {
        return permissions != null && permissions.length > 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        if (activity == null) {
            return;
        }


        // Without arguments, skipTimeSpace stays false and permissions stays null.
        if (getArguments() != null) {
            skipTimeSpace = getArguments().getBoolean("key_skip_time_space", false);
            permissions = getArguments().getStringArray("key_target_permission");
        }

        // Posted through contentView, so it runs on the UI thread after a 100 ms delay.
        // contentView must already exist from onCreateView.
        contentView.postDelayed(new PermissionCheckRunnable(this), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 10010 triggers a re-check. The prompt then reflects whatever the user changed
        // in settings.
        if (requestCode == 10010) {
            LogUtil.error(LOG_TAG, "permission setting result: " + requestCode + " : " + resultCode);
            refreshPermissionState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeated callbacks with the same orientation are ignored. On a real change the width is
        // reloaded from the dimen resource, so an orientation-specific value applies.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_request_permission_container_width"));
        contentView.setLayoutParams(layoutParams);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_fragment_permission"), container, false);
        contentView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_request_permission_content"));
        titleView = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_request_permission_title"));
        warningView = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_request_permission_waring"));
        allowView = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_request_permission_allow"));
        denyView = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_request_permission_deny"));


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (grantedPermissions != null) {
            MainThreadExecutor.getInstance().post(new ResultNotifyRunnable(this));
        } else {
            // No result was stored, because reportResultAndFinish never ran. The request is
            // therefore restarted from the current activity with the same arguments.
            InitActivity.requestPermissions(ActivityHolder.getCurrent(), skipTimeSpace, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for 10086, the code used by requestPermissionList, are handled here.
        if (requestCode == 10086) {
            // 刷新权限申请状态
            refreshPermissionState();
        }
    }

    /**
     * Builds the lists from the checker at this moment, not from grantResults. For example, [A, B]
     * with only A granted gives granted [A] and denied [B]. With no permissions, both lists are
     * empty but non-null, so onDestroy takes the notify path.
     */
    final void reportResultAndFinish() {
        LogUtil.error(LOG_TAG, "end request permission");
        Intent data = new Intent();
        List<String> denied = new ArrayList<>();
        List<String> result = new ArrayList<>();
        if (hasPermissions()) {
            for (String permission : permissions) {
                if (PermissionHolder.checker.check(activity, permission)) {
                    result.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        this.grantedPermissions = result;
        this.deniedPermissions = denied;
        activity.finish();
    }

    /**
     * Reports 1 when the checker passes, 2 when shouldShowRationale is true, otherwise 3. For files, both
     * storage permissions must meet the condition.
     */
    private void reportAuthorityStatus() {
        // The three categories are reported independently, each with its own status value.
        if (PermissionHolder.checker.check(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AnalyticsReporter.report("Light_GAME", "system_authority", "location_authorize", "1");
        } else if (shouldShowRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AnalyticsReporter.report("Light_GAME", "system_authority", "location_authorize", "2");
        } else {
            AnalyticsReporter.report("Light_GAME", "system_authority", "location_authorize", "3");
        }

        if (PermissionHolder.checker.check(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AnalyticsReporter.report("Light_GAME", "system_authority", "file_authorize", "1");
        } else if (shouldShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRationale
                (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AnalyticsReporter.report("Light_GAME", "system_authority", "file_authorize", "2");
        } else {
            AnalyticsReporter.report("Light_GAME", "system_authority", "file_authorize", "3");
        }

        if (PermissionHolder.checker.check(activity, Manifest.permission.READ_PHONE_STATE)) {
            AnalyticsReporter.report("Light_GAME", "system_authority", "device_authorize", "1");
        } else if (shouldShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            AnalyticsReporter.report("Light_GAME", "system_authority", "device_authorize", "2");
        } else {
            AnalyticsReporter.report("Light_GAME", "system_authority", "device_authorize", "3");
        }

    }

    /**
     * Does nothing when no callback is pending. Clearing the callback after the call makes a
     * second notification a no-op.
     */
    public static void notifyCallback(List<String> granted, List<String> denied) {
        if (pendingCallback != null) {
            pendingCallback.onLists(granted, denied);
            pendingCallback = null;
        }
    }

    final void startPermissionRequest() {
        LogUtil.error(LOG_TAG, "start request permission");
        // 隐藏内容容器
        hideContent();
        if (hasPermissions()) {
            if (skipTimeSpace) {
                // 拉起权限申请
                requestPermissionList(filterUnauthorized(activity, permissions));
            } else {
                // 拉起权限申请
                requestPermissionList(filterNeedRequest(activity, permissions));
            }
        } else {
            // 无需申请权限
            reportResultAndFinish();
        }
    }

    /**
     * An empty list finishes at once. Otherwise every requested permission is stamped with the
     * same current time before the dialog, so a later filterNeedRequest sees this attempt.
     */
    private void requestPermissionList(List<String> permissions) {
        if (permissions.size() <= 0) {
            // 直接结束
            reportResultAndFinish();
        } else {
            // 记录当前时间，表示申请该权限的时间
            long time = System.currentTimeMillis();
            for (String permission : permissions) {
                GameSdkInitializer.getInstance().saveTime(permission, time);
            }
            requestPermissions(permissions.toArray(new String[permissions.size()]), 10086);
        }
    }

    /**
     * Keeps a permission that is not granted and meets one of these: it is READ_PHONE_STATE, it
     * was never requested (stored time -1), or it was last requested at least two days ago and
     * rationale is still allowed. For example, a request 3 days ago (259,200,000 ms, which is at
     * least 172,800,000) with rationale true is kept. A request 1 day ago is dropped.
     */
    private static List<String> filterNeedRequest(Activity activity, String[] perms) {
        // 需要去拉起申请的
        List<String> dangerousPermissions = new ArrayList<>(perms.length);
        for (String permission : perms) {
            if (PermissionHolder.checker.check(activity, permission)) {
                // 权限已授予，就过
                continue;
            }
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                dangerousPermissions.add(permission);
                continue;
            }
            // 如果没有授予该权限，拿到该权限上一次去申请的时间
            long preTime = GameSdkInitializer.getInstance().loadTime(permission);
            boolean hasRequested = (preTime != -1);
            // 标识是否需要再进行申请
            // 1、没有申请过，那么肯定需要申请
            // 2、目前是非法权限状态，则判断申请的时间大于两天再来进行申请
            // 3、如果是非法权限状态，但是没有超过2天，则不能进行申请
            boolean needRequest = (System.currentTimeMillis() - preTime) >= (24 * 60 * 60 * 1000) * 2;
            if (!hasRequested) {
                dangerousPermissions.add(permission);
            } else if (needRequest && shouldShowRationale(activity, permission)) {
                dangerousPermissions.add(permission);
            }
        }
        return dangerousPermissions;
    }

    /**
     * Keeps every permission the checker reports as not granted, ignoring request times.
     */
    private static List<String> filterUnauthorized(Activity activity, String[] perms) {
        List<String> list = new ArrayList<>(perms.length);
        for (String permission : perms) {
            // 如果权限已授予，就过
            if (PermissionHolder.checker.check(activity, permission)) {
                continue;
            }
            list.add(permission);
        }
        return list;
    }

    /**
     * Uses the same filter that startPermissionRequest would use. It returns false for a null or
     * empty array or a null activity.
     */
    public static boolean hasUnauthorized(Activity activity, String[] perms, boolean skipTimeSpace) {
        if (perms == null || perms.length <= 0 || activity == null) {
            return false;
        }
        List<String> needRequestList;
        if (skipTimeSpace) {
            needRequestList = filterUnauthorized(activity, perms);
        } else {
            needRequestList = filterNeedRequest(activity, perms);
        }

        return needRequestList != null && needRequestList.size() > 0;
    }

    /**
     * Always returns true, so a back press during the request is consumed and the fragment stays.
     */
    @Override
    public boolean onBackPressed() {
        // 申请权限的过程中点击返回键，不需要把申请权限的界面销毁掉
        return true;
    }

    private static boolean shouldShowRationale(Activity activity, String permission) {
        return PermissionHolder.shouldShowRationale(activity, permission);
    }

}
