/*
 * Sends login analytics events and maps login-type strings to report labels. Every report method
 * passes its map unchanged to AnalyticsReporter under one shared event name, so launch, success,
 * failure, click and result reports differ only in the contents of their maps.
 */
package app.login.analytics;

import android.text.TextUtils;

import app.login.model.LoginResult;

import lib.light.game.account.common.stat.AnalyticsReporter;

import java.util.Map;

public class LoginAnalytics {

    public static void reportLaunch(Map<String, String> map) {
        AnalyticsReporter.report("ohayoo_sdk_launch", map);
    }

    public static void reportLaunchSuccess(Map<String, String> map) {
        AnalyticsReporter.report("ohayoo_sdk_launch", map);
    }

    public static void reportLaunchFailure(Map<String, String> map) {
        AnalyticsReporter.report("ohayoo_sdk_launch", map);
    }

    public static void reportClick(Map<String, String> map) {
        AnalyticsReporter.report("ohayoo_sdk_launch", map);
    }

    public static void reportResult(Map<String, String> map) {
        AnalyticsReporter.report("ohayoo_sdk_launch", map);
    }

    /**
     * Compares case-insensitively against the enum string values: "douyin_auth" gives "douyin",
     * both phone types give "mobile_phone", and the TT type, unknown text, null or empty input all
     * give "".
     */
    public static String toLoginTypeName(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.toLowerCase().equals(LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().toLowerCase())) {
            return "guest";
        }
        if (str.toLowerCase().equals(LoginResult.LoginType.LOGIN_TYPE_DY.getValue().toLowerCase())) {
            return "douyin";
        }
        return (str.toLowerCase().equals(LoginResult.LoginType.LOGIN_TYPE_PHONE.getValue().toLowerCase()) || str.toLowerCase().equals(LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue().toLowerCase())) ? "mobile_phone" : "";
    }
}
