/*
 * Holds the shared state for the ad voucher feature: two URLs stored in PrefsHelper, an adEnabled
 * switch and the last known remaining count. Every request path first checks isUserLoggedIn. A
 * logged-in user's openId and token go straight into the request; otherwise DeviceInfoFetcher
 * first gets the device identity and a listener carries on. The user-info requests do nothing
 * until enableAdCount has been called. The tool-consume query is not gated by that switch.
 */
package com.ss.union.vapp;

import android.content.Context;

import com.ss.union.gamecommon.util.PrefsHelper;
import com.ss.union.login.sdk.model.User;
import com.ss.union.vapp.model.ToolConsumeInfo;
import com.ss.union.vapp.model.response.ToolConsumeResult;

import lib.game.sdk.core.DeviceInfoFetcher;
import app.data.AppData;
import ext.game.base.ui.context.ActivityHolder;

public class VAppUtils {

    /**
     * Starts false; nothing here sets it back to false once enableAdCount has run.
     */
    private static volatile boolean adEnabled;

    /**
     * Package-private so callbacks in this package can write it. It is zeroed before each
     * user-info request, so getAdCount returns 0 until something sets it again.
     */
    static volatile int adCount = 0;

    public static void enableAdCount() {
        adEnabled = true;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static String getH5Url() {
        // The stored value wins; the built-in community URL is used only when none was saved.
        return PrefsHelper.getDefault().getString("key_v_h5_url", "https://u.gamehub.example/v/front/community");
    }

    public static String getBallIconUrl() {
        // Gives an empty string when no icon URL has been stored.
        return PrefsHelper.getDefault().getString("key_v_ball_icon_url", "");
    }

    /**
     * Does nothing without a current activity. Both user-info requests also return early unless
     * enableAdCount() was called first.
     */
    public static void refreshUrls() {
        if (ActivityHolder.getCurrentActivity() == null) {
            return;
        }
        if (!isUserLoggedIn()) {
            requestDeviceUserInfo(ActivityHolder.getCurrentActivity());
        } else {
            requestAccountUserInfo(ActivityHolder.getCurrentActivity());
        }
    }

    private static boolean isUserLoggedIn() {
        // Both checks are needed. A mode other than none with a null user still counts as logged
        // out and takes the device path.
        return !AppData.getInstance().isModeNone() && AppData.getInstance().getUser() != null;
    }

    public static void setBallIconUrl(String iconUrl) {
        PrefsHelper.getDefault().putString("key_v_ball_icon_url", iconUrl);
    }

    public static int getAdCount() {
        return adCount;
    }

    static void requestAdCount(final Context context, final String deviceId, final String iid) {
        adCount = 0;
        VUserInfoRequest request = VUserInfoRequest.createDeviceRequest(context, deviceId, iid, new DeviceVUserInfoCallback());
        request.attach();
    }

    public static void setH5Url(String url) {
        PrefsHelper.getDefault().putString("key_v_h5_url", url);
    }

    public static void requestDeviceUserInfo(final Context context) {
        if (!adEnabled) {
            VAppLog.logInfo("VAppUtils", "没有开启广告卷功能，跳过");
            return;
        }
        if (!isUserLoggedIn()) {
            // Repeats the login check, so a direct call while logged in returns without doing
            // anything.
            new DeviceInfoFetcher().fetch(new DeviceUserInfoListener(context));
        }
    }

    public static void requestAccountUserInfo(final Context context) {
        if (!adEnabled) {
            VAppLog.logInfo("VAppUtils", "没有开启广告卷功能，跳过");
            return;
        }
        // Returns quietly when there is no mode or no user, and leaves adCount as it was, because
        // the reset comes after these checks.
        if (AppData.getInstance().isModeNone()) {
            return;
        }
        final User user = AppData.getInstance().getUser();
        if (user == null) {
            return;
        }
        adCount = 0;
        VUserInfoRequest request = VUserInfoRequest.createAccountRequest(context, user.openId, user.token, new AccountVUserInfoCallback());
        request.attach();
    }

    public static void queryAdCount(final Context context, final AdListener listener) {
        // The default query uses tool id "1".
        queryAdCountForTool(context, String.valueOf(1), listener);
    }

    public static void queryAdCountForTool(final Context context, final String toolId, final AdListener listener) {
        if (!isUserLoggedIn()) {
            new DeviceInfoFetcher().fetch(new DeviceToolConsumeListener(context, toolId, listener));
        } else {
            final User user = AppData.getInstance().getUser();
            // This is reached only after isUserLoggedIn, yet a null user still returns here
            // without calling the listener.
            if (user == null) {
                return;
            }
            ToolConsumeRequest request = ToolConsumeRequest.createAccountRequest(context, user.openId, user.token, toolId, new AdCountCallback(listener, toolId));
            request.attach();
        }
    }

    static class AdCountCallback extends ToolConsumeCallback {
        /**
         * type holds the tool id and is passed back unchanged to onSuccess.
         */
        private AdListener listener;
        private String type;

        AdCountCallback(AdListener listener, String type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void onSuccess(ToolConsumeResult result) {
            handleResult(result);
        }

        /**
         * Only a consumed voucher (status 1) counts: the count is updated and the listener told;
         * any other answer goes to the listener's onError.
         */
        public void handleResult(ToolConsumeResult result) {
            if (result != null && result.data != null) {
                ToolConsumeInfo consumeInfo = result.data;
                if (consumeInfo.status == 1) {
                    adCount = consumeInfo.remainCount;
                    VAppLog.logInfo("剩余广告卷数量是： " + adCount);
                    listener.onSuccess(type);
                    return;
                }
            }
            // A null result reports code -1. A result whose status is 0 reports result.code, and
            // adCount stays unchanged.
            listener.onError(result == null ? -1 : result.code, "广告卷未消耗");
        }

        @Override
        public void onError(ToolConsumeResult result, int code) {
            // Passes the code argument on, not result.code, with the result's message.
            listener.onError(code, result.message);
        }
    }

    /**
     * Gets the tool id on success, or a code and message on failure.
     */
    public interface AdListener {
        void onSuccess(String type);

        void onError(int code, String message);
    }
}
