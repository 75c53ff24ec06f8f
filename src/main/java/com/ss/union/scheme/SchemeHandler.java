/*
 * Build the handler with the launching Intent, call isValidIntent first, then dispatch. dispatch
 * and requiresGameInit read the stored Uri without a null check, so they rely on that check having
 * passed. The bind outcome goes only to SchemeLogger, through SchemeBindCallback.
 */
package com.ss.union.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.union.login.sdk.model.User;
import com.ss.union.vapp.BindAccountRequest;
import com.ss.union.vapp.BindResultCallback;
import com.ss.union.vapp.model.response.BindAccountResult;

import app.data.AppData;

/**
 * Reads a deep link of the form lgsdk://bind?bind_token=TOKEN and hands the token to the platform
 * bind: the logged-in account is bound when there is one, the device otherwise.
 */
class SchemeHandler {
    private static final String SCHEME = "lgsdk";
    private static final String HOST_BIND = "bind";

    private final Uri uri;

    SchemeHandler(Intent intent) {
        // A null intent, or an intent with no data, leaves uri null, and isValidIntent rejects
        // that.
        uri = intent != null ? intent.getData() : null;
    }

    boolean isValidIntent(Activity activity) {
        return uri != null && SCHEME.equals(uri.getScheme()) && HOST_BIND.equals(uri.getHost())
                && !TextUtils.isEmpty(uri.getQueryParameter("bind_token"));
    }

    /**
     * The bind sends the game's app id and the account or device, so the SDK must be up.
     */
    boolean requiresGameInit(Activity activity) {
        // Any Uri with the bind host gives true, so after isValidIntent has passed this is always
        // true.
        return HOST_BIND.equals(uri.getHost());
    }

    void dispatch(Activity activity) {
        String token = uri.getQueryParameter("bind_token");
        User user = AppData.getInstance().getUser();
        BindAccountRequest request;
        // Both checks are needed because the account path reads openId and token from user; a
        // logged-in state with no User takes the device path.
        if (AppData.getInstance().isLoggedIn() && user != null) {
            request = BindAccountRequest.createAccountRequest(activity.getApplicationContext(), token,
                    user.openId, user.token, new SchemeBindCallback());
        } else {
            request = BindAccountRequest.createDeviceRequest(activity.getApplicationContext(), token,
                    com.bytedance.applog.AppLog.getDid(), com.bytedance.applog.AppLog.getIid(), new SchemeBindCallback());
        }
        // The request is not kept anywhere, so its outcome reaches only the SchemeBindCallback
        // passed to it.
        request.attach();
    }

    /**
     * Static, so it holds no reference to the handler or the activity; it only logs the outcome.
     */
    static class SchemeBindCallback extends BindResultCallback {
        @Override
        public void onSuccess(BindAccountResult result) {
            SchemeLogger.logInfo("bind success");
        }

        @Override
        public void onError(BindAccountResult result, int code) {
            SchemeLogger.logError("bind failed: " + code + " " + result.message);
        }
    }
}
