/*
 * Wraps one DebugEventItem for LogReaper, putting its JSON array under event_v3 and its timestamp,
 * formatted by AppLogManager, under datetime, beside the header copy it is handed.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

class DebugEventTask extends ReapTask {
    DebugEventItem event;

    @Override
    JSONObject toBody(JSONObject header) throws JSONException {
        return new JSONObject().put("header", header).put("event_v3", event.json)
                .put("datetime", AppLogManager.formatTime(event.timestamp));
    }
}
