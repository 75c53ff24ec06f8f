/*
 * Entry for the second open platform. It reuses TTLoginEntryActivity.deliverResult, but with the
 * listener LoginManager stores for that platform.
 */
package com.ss.union.sdk.login.activity;

import android.app.Activity;
import android.os.Bundle;

import app.login.LoginManager;

/**
 * 第二个开放平台的授权回调入口:授权结果(auth_code,失败时 error_code / error_msg)交给 LoginManager 保存的回调后关闭
 */
public class TikTokLoginEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTLoginEntryActivity.deliverResult(getIntent(), LoginManager.getInstance().getDouyinListener());
        finish();
    }
}
