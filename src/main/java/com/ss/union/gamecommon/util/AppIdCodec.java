/*
 * Turns the Base64 app-id config back into its JSON text.
 */
package com.ss.union.gamecommon.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The app-id string a game passes is Base64 of a JSON object ({"appID", "tt_appID", "ad_appID",
 * ...}); decode gives the JSON text back.
 */
public class AppIdCodec {
    public static String decode(String appIdConfig) {
        // Null and empty input come back unchanged. Otherwise trim drops surrounding whitespace,
        // and bad Base64 makes Base64.decode throw IllegalArgumentException to the caller.
        if (StringUtils.isEmpty(appIdConfig)) {
            return appIdConfig;
        }
        return new String(Base64.decode(appIdConfig.trim(), Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
