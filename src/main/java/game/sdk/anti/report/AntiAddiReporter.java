/*
 * Sends the anti-addiction and real-name analytics events. Window and button events go through
 * AnalyticsReporter.onEvent with category Light_GAME, and their status code is first turned into a
 * report value through codeMap. The adult-info event goes to EventTracker instead. The real-name
 * outcome events share the ohayoo_sdk_realname event name but carry different parameters. All
 * methods are static and keep no state besides the fixed map.
 */
package game.sdk.anti.report;

import app.data.AppData;
import game.sdk.anti.RealNameManager;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.login.sdk.model.User;

import lib.light.game.account.common.stat.AnalyticsReporter;
import tracker.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class AntiAddiReporter {

    // 状态码到上报值的映射
    private static Map<Integer, Integer> codeMap = new HashMap<>();

    static {
        // Several status codes share a report value. For example, 105 to 107 all report 6, and 201
        // and 202 both report 1.
        codeMap.put(100, 1);
        codeMap.put(101, 2);
        codeMap.put(102, 3);
        codeMap.put(103, 4);
        codeMap.put(104, 5);
        codeMap.put(105, 6);
        codeMap.put(106, 6);
        codeMap.put(107, 6);
        codeMap.put(108, 7);


        // The 2xx codes have their own values, which overlap the 1xx ones. 100 and 201 both report
        // 1, so the value alone does not tell the two groups apart.
        codeMap.put(201, 1);
        codeMap.put(202, 1);
        codeMap.put(203, 2);
        codeMap.put(204, 2);
        codeMap.put(205, 3);
        codeMap.put(206, 4);
    }

    /**
     * Which closeable setting is read depends on login state. The last argument reports 2 when
     * logged in and 1 when not.
     */
    public static void reportWindowClose() {
        // Logged in means AppData's mode is anything other than none.
        boolean hasLogin = !AppData.getInstance().isModeNone();
        boolean couldClose = hasLogin
                ? SdkSettings.getInstance().isAccountRealNameClosable()
                : SdkSettings.getInstance().isDeviceRealNameClosable();
        sendEvent("window_close_or_not",
                "real_name_window_close_or_not",
                couldClose ? "close" : "cannot_close", hasLogin ? 2 : 1);
    }

    public static void reportConfirmClick(int statusCode) {
        // For a status code not in codeMap, get returns null, and unboxing it into the long
        // parameter throws NullPointerException. The same holds for every codeMap lookup here.
        sendEvent("click_button", "click_confirm_anti_addiction_window", "", codeMap.get(statusCode));
    }

    /**
     * With a user, this sends open_id, account_type and the user's adult flag. Without a user, it
     * falls back to the real-name config's flag. Adult is sent as 1 or 0.
     */
    public static void reportAdultInfo() {
        Map<String, Object> map = new HashMap<>();
        User user = AppData.getInstance().getUser();
        if (user != null) {
            map.put("open_id", user.openId);
            map.put("account_type", user.loginType);
            map.put("is_adult", user.adult ? 1 : 0);
        } else {
            map.put("is_adult", RealNameManager.getInstance().getRealNameConfig().isAdult ? 1 : 0);
        }
        // This report goes to EventTracker with the SDK's context and the map alone, not through
        // AnalyticsReporter like the rest.
        EventTracker
                .getInstance(LightGameSdk.getTtAppId().getContext())
                .track(map);
    }

    public static void reportTimeUp() {
        // Code 0 is passed directly and not looked up in codeMap, so this report cannot throw on a
        // missing entry.
        sendEvent("inform_cp","inform_cp_anti_addiction","inform_time_up",0);
    }

    /**
     * The count is always 0 here. Use sendEventWithCount when the count matters.
     */
    private static void sendEvent(String event_name, String event_part, String event_status, long code) {
        // The arguments map onto AnalyticsReporter as tag, label, status, value and ext_value. So
        // event_name becomes the AppLog event name, and event_status becomes its status parameter.
        AnalyticsReporter.onEvent("Light_GAME", event_name, event_part, event_status, 0, code);
    }

    private static void sendEventWithCount(String event_name, String event_part, String event_status,int count, long code) {
        AnalyticsReporter.onEvent("Light_GAME", event_name, event_part, event_status, count, code);
    }

    public static void reportCloseClick(int statusCode) {
        sendEvent("click_button", "click_close_real_name_window", "", codeMap.get(statusCode));
    }

    public static void reportVerifyResult(boolean success, int statusCode, int count) {
        // count fills the value parameter. For example, count 2 with status 203 sends value 2 and
        // ext_value 2.
        sendEventWithCount("verify_real_name","real_name_result", success ? "success" : "fail", count, codeMap.get(statusCode));
    }

    /**
     * realname_result is fixed to success. Failures use reportRealNameFail under the same event
     * name.
     */
    public static void reportRealNameResult(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("realname_result", "realname_success");
        params.put("realname_status", status);
        // Both this and the fail report reach AppLog as a flat map under the same event name.
        AnalyticsReporter.onEventWithParams("ohayoo_sdk_realname", params);
    }

    public static void reportRealNameFail(String error) {
        Map<String, String> params = new HashMap<>();
        params.put("realname_result", "realname_fail");
        params.put("realname_error", error);
        AnalyticsReporter.onEventWithParams("ohayoo_sdk_realname", params);
    }
    public static void reportRealNameShow(String realname_show) {
        Map<String, String> params = new HashMap<>();
        // Carries only realname_show, with no realname_result key.
        params.put("realname_show", realname_show);
        AnalyticsReporter.onEventWithParams("ohayoo_sdk_realname", params);
    }
}
