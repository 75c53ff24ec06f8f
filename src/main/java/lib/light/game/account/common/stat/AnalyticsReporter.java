/*
 * Builds each analytics event as a name plus a JSONObject and passes it to send, which drops
 * nameless events and hands the rest to AppLog.onEvent. The many report, track, onEvent and send
 * overloads only fill defaults: a missing status or extra becomes null, and a missing value or
 * ext_value becomes 0. Map-based events go out either flat under their own name or through
 * buildEvent with category and tag added. reportEvents later replays such objects, reading tag
 * back as the event name.
 */
package lib.light.game.account.common.stat;

import com.bytedance.applog.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Event reporting for the whole SDK. Every form ends in one analytics event: an event name with a
 * JSON object of parameters, handed to AppLog. Category events are named after their tag and carry
 * category, label, status, value, ext_value and extra as parameters.
 */
public class AnalyticsReporter {

    /**
     * Download labels that are reported as game events.
     */
    public static final Set<String> reportLabels = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "click", "download_finish", "install_finish", "download_failed", "install_window_show")));

    public static void report(String category, String tag, String label, String status, int value, long extValue,
                              String extra) {
        JSONObject params = new JSONObject();
        // The keys are literals and the numbers are integral, so put has nothing to reject here. A
        // null status or extra removes that key instead.
        try {
            params.put("category", category);
            params.put("label", label);
            params.put("status", status);
            // For example, report(c, t, l, "ok", 3, 5L, null) sends event t with category c, label
            // l, status ok, value 3 and ext_value 5, and no extra key.
            params.put("value", value);
            params.put("ext_value", extValue);
            params.put("extra", extra);
        } catch (JSONException ignored) {
        }
        // The tag becomes the event name, and the category goes only into the parameters.
        send(tag, params);
    }

    public static void report(String category, String tag, String label, String status, int value, long extValue) {
        report(category, tag, label, status, value, extValue, null);
    }

    public static void report(String category, String tag, String label, String status, int value, String extra) {
        report(category, tag, label, status, value, 0L, extra);
    }

    public static void report(String category, String tag, String label, String status, int value) {
        report(category, tag, label, status, value, 0L, null);
    }

    public static void report(String category, String tag, String label, int value, long extValue) {
        // This form has no status, so the status key is left out.
        report(category, tag, label, null, value, extValue, null);
    }

    public static void report(String category, String tag, String label, String status) {
        report(category, tag, label, status, 0, 0L, null);
    }

    public static void report(String category, String tag, String label) {
        report(category, tag, label, null, 0, 0L, null);
    }

    public static void report(String category, String tag, Map<String, ?> params) {
        // The map goes out with category and tag added beside its entries.
        send(tag, buildEvent(category, tag, params));
    }

    public static void report(String event, Map<String, ?> params) {
        // Sent flat: only the map's entries, under the given event name.
        send(event, toJson(params));
    }

    public static void track(String category, String tag, String label, String status, int value, long extValue,
                             String extra) {
        // The track, onEvent, send and reportEvent families below only forward to report and add
        // no behaviour of their own.
        report(category, tag, label, status, value, extValue, extra);
    }

    public static void track(String category, String tag, String label, String status, int value, long extValue) {
        report(category, tag, label, status, value, extValue, null);
    }

    public static void track(String category, String tag, String label, int value, long extValue) {
        report(category, tag, label, value, extValue);
    }

    public static void track(String category, String tag, String label, String status) {
        report(category, tag, label, status);
    }

    public static void track(String category, String tag, String label) {
        report(category, tag, label);
    }

    public static void onEvent(String category, String tag, String label, String status, int value, long extValue) {
        report(category, tag, label, status, value, extValue, null);
    }

    public static void onEvent(String category, String tag, String label) {
        report(category, tag, label);
    }

    public static void onEvent(String event, Map<String, ?> params) {
        report(event, params);
    }

    public static void onEventWithParams(String event, Map<String, ?> params) {
        report(event, params);
    }

    public static void onEventWithExtra(String category, String tag, String label, String status) {
        report(category, tag, label, status);
    }

    public static void onEventWithValue(String category, String tag, String label, int value, int extValue) {
        // The int extValue widens to long, and the status key is left out.
        report(category, tag, label, value, extValue);
    }

    public static void onFailEvent(String category, String tag, String label, String status, int value, long extValue,
                                   String extra) {
        report(category, tag, label, status, value, extValue, extra);
    }

    public static void onPageEvent(String category, String tag, String label, String status, int value, int extValue) {
        report(category, tag, label, status, value, extValue, null);
    }

    public static void sendEvent(String category, String tag, String label, int value, int extValue) {
        report(category, tag, label, value, extValue);
    }

    public static void sendPageEvent(String category, String tag, String label, String status, int value, int extValue) {
        report(category, tag, label, status, value, extValue, null);
    }

    public static void sendLoginEvent(String category, String tag, String label, String status, int value,
                                      int extValue, String extra) {
        report(category, tag, label, status, value, extValue, extra);
    }

    public static void reportEvent(String category, String tag, String label) {
        report(category, tag, label);
    }

    public static void reportEvent(String event, Map<String, ?> params) {
        report(event, params);
    }

    public static void reportEventWithValue(String category, String tag, String label, String status) {
        report(category, tag, label, status);
    }

    /**
     * codeId may be null (events after loading); code is the callback result, -1 where there is none.
     */
    public static void reportAdEvent(String event, String codeId, String adType, int code) {
        JSONObject params = new JSONObject();
        try {
            // A null codeId removes the key, so such events carry only ad_type and code.
            params.put("code_id", codeId);
            params.put("ad_type", adType);
            params.put("code", code);
        } catch (JSONException ignored) {
        }
        send(event, params);
    }

    /**
     * An event as reportEvents takes it: category and tag next to the parameters (params may be
     * null).
     */
    public static JSONObject buildEvent(String category, String tag, Map<String, ?> params) {
        // toJson gives an empty object for null params, so category and tag are always present. A
        // params entry named category or tag is overwritten.
        JSONObject event = toJson(params);
        try {
            event.put("category", category);
            event.put("tag", tag);
        } catch (JSONException ignored) {
        }
        return event;
    }

    /**
     * Sends each event built by buildEvent, in array order.
     */
    public static void reportEvents(JSONArray events) {
        if (events == null) {
            return;
        }
        for (int i = 0; i < events.length(); i++) {
            // Entries that are not JSON objects are skipped, and the loop goes on.
            JSONObject event = events.optJSONObject(i);
            if (event != null) {
                // A missing tag reads as an empty string, which send drops. The whole object,
                // category and tag included, goes out as the parameters.
                send(event.optString("tag"), event);
            }
        }
    }

    private static JSONObject toJson(Map<String, ?> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                try {
                    // An entry that JSONObject rejects, such as a null key or a NaN double, is
                    // skipped alone. A null value leaves its key out.
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    private static void send(String event, JSONObject params) {
        // Events with a null or empty name are dropped without notice.
        if (event == null || event.length() == 0) {
            return;
        }
        AppLog.onEvent(event, params);
    }
}
