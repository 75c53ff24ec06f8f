/*
 * Loads and caches one set of app ids decoded from an encoded app id string. loadConfig prefers a
 * value stored in the game_applog_stats preferences under appID over the one passed in, decodes it
 * to JSON and copies each id field, saving the local id under local_appID.
 */
package com.ss.union.sdk.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.AppIdCodec;
import com.ss.union.sdk.debug.LightGameLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogConfig {
    private static AppLogConfig instance;
    private SharedPreferences prefs;
    public String localAppId;
    public String dyAppId;
    public String adAppId;
    public String apAppId;
    public String ttAppId;
    public String douyinAppId;
    private String appId;
    private boolean initialized;

    private AppLogConfig(Context context) {
        prefs = context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
    }

    public static AppLogConfig loadConfig(Context context, String appID) {
        // A failed earlier parse leaves initialized false, so each later call rebuilds the
        // instance and retries until one succeeds.
        if (instance == null || !instance.initialized) {
            instance = new AppLogConfig(context);
            try {
                instance.appId = instance.prefs.getString("appID", "");
                if (StringUtils.isEmpty(instance.appId)) {
                    instance.appId = appID;
                }
                String jsonStr = AppIdCodec.decode(instance.appId);
                LightGameLogger.logInfo("LightGameLog", "local appId json：" + jsonStr);

                JSONObject json = new JSONObject(jsonStr);
                // optString yields an empty string for a missing key, so absent ids become empty
                // rather than null.
                instance.dyAppId = json.optString("dy_appID");
                instance.adAppId = json.optString("ad_appID");
                instance.apAppId = json.optString("ap_appID");
                instance.ttAppId = json.optString("tt_appID");
                instance.localAppId = json.optString("appID");
                instance.douyinAppId = json.optString("douyin_platform_app_id");
                // Only a non-empty local id is persisted; apply writes asynchronously.
                if (!TextUtils.isEmpty(instance.localAppId)) {
                    SharedPreferences.Editor editor = instance.prefs.edit();
                    editor.putString("local_appID", instance.localAppId);
                    editor.apply();
                }
                instance.initialized = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
