/*
 * Static volatile setters fill in the values during init, and addCommonParams later appends them
 * to a request's parameter list or URL. Values are read at call time, so a request built before a
 * setter has run simply lacks that parameter. Empty values are never sent.
 */
package com.ss.union.gamecommon.util;

import android.os.Build;
import com.bytedance.applog.AppLog;

import app.account.ConfigProvider;
import net.jalvovia.BasicNameValue;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters every request carries: app id, channel and app version from the init config,
 * plus the items the registered ConfigProvider hands out.
 */
public class CommonParamsUtil {
    /**
     * All four fields are volatile, so values set on the init thread are visible to request
     * threads.
     */
    private static volatile ConfigProvider provider;
    private static volatile String localAppId;
    private static volatile String appIdConfig;
    private static volatile String channel;

    public static void setProvider(ConfigProvider configProvider) {
        provider = configProvider;
    }

    public static void setLocalAppId(String appId) {
        localAppId = appId;
    }

    /**
     * The app-id config string as the game passed it; its appID stands in while no local app id
     * is set.
     */
    public static void setAppIdConfig(String config) {
        appIdConfig = config;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    private static String appId() {
        // Example: with localAppId empty and a config that decodes to {"appID":"123"}, the result
        // is "123". When localAppId is set, the config is ignored; when both are empty, localAppId
        // is returned as is. A config that fails to decode or parse gives null, and a missing
        // appID gives an empty string; add skips both.
        if (!StringUtils.isEmpty(localAppId) || StringUtils.isEmpty(appIdConfig)) {
            return localAppId;
        }
        try {
            return new JSONObject(AppIdCodec.decode(appIdConfig)).optString("appID");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * withAppInfo adds app id, channel, platform, version and device id; flag is handed on to the provider's
     * dispatchItems.
     */
    public static void addCommonParams(List<BasicNameValue> params, boolean withAppInfo, boolean flag) {
        if (params == null) {
            return;
        }
        // The provider is read once into a local, so one call uses a single provider even if
        // setProvider runs meanwhile.
        ConfigProvider configProvider = provider;
        if (withAppInfo) {
            add(params, "app_id", appId());
            add(params, "channel", channel);
            add(params, "device_platform", "android");
            // Values from the platform and from AppLog also pass through add, so an empty one is
            // left out rather than sent blank.
            add(params, "os_version", Build.VERSION.RELEASE);
            add(params, "device_id", AppLog.getDid());
            if (configProvider != null) {
                add(params, "version_code", String.valueOf(configProvider.getVersionCode()));
                add(params, "version_name", configProvider.getVersionName());
            }
        }
        // dispatchItems runs even when withAppInfo is false, so provider items are added in both
        // cases.
        if (configProvider != null) {
            configProvider.dispatchItems(params, flag);
        }
    }

    public static String addCommonParams(String url, boolean withAppInfo, boolean flag) {
        List<BasicNameValue> params = new ArrayList<>();
        addCommonParams(params, withAppInfo, flag);
        // Parameters go onto the URL in list order: app info first, then the provider items.
        UrlBuilder builder = new UrlBuilder(url);
        for (BasicNameValue param : params) {
            builder.addParam(param.getName(), param.getValue());
        }
        return builder.toString();
    }

    private static void add(List<BasicNameValue> params, String name, String value) {
        // Null and empty values are dropped, so a parameter appears only when it has content.
        if (!StringUtils.isEmpty(value)) {
            params.add(new BasicNameValue(name, value));
        }
    }
}
