/*
 * Receives the authorization result of the first open platform and leaves at once, with no screen
 * of its own. deliverResult is also used by TikTokLoginEntryActivity, so a change to the extras it
 * reads affects both entries.
 */
package com.ss.union.sdk.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.login.LoginManager;

/**
 * 第一个开放平台的授权回调入口:授权结果(auth_code,失败时 error_code / error_msg)交给 LoginManager 保存的回调后关闭
 */
public class TTLoginEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliverResult(getIntent(), LoginManager.getInstance().getTtListener());
        // Finishes in every case, even when no callback is stored and nothing was delivered.
        finish();
    }

    /**
     * 两个授权入口共用:有 auth_code 时交给回调的 onSuccess,否则交给 onError
     */
    static void deliverResult(Intent intent, LoginManager.LoginCallback callback) {
        // A missing callback or intent drops the result silently.
        if (callback != null && intent != null) {
            String authCode = intent.getStringExtra("auth_code");
            if (!TextUtils.isEmpty(authCode)) {
                callback.onSuccess(authCode);
            } else {
                // Example: an intent with neither auth_code nor error_code gives onError(-1,
                // null), since a missing string extra reads as null.
                callback.onError(intent.getIntExtra("error_code", -1), intent.getStringExtra("error_msg"));
            }
        }
    }
}
