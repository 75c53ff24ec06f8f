/*
 * Turns one EventItem into the body LogReaper posts, with the item alone in an event array beside
 * the header.
 */
package app.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventTask extends ReapTask {
    EventItem event;

    @Override
    JSONObject toBody(JSONObject header) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("category", event.category);
        item.put("tag", event.tag);
        item.put("label", event.label);
        item.put("value", event.value);
        item.put("ext_value", event.extValue);
        // extra must be the text of a JSON object; otherwise the JSONException reaches LogReaper's
        // loop, which logs it and drops this task.
        if (event.extra != null) {
            item.put("ext_json", new JSONObject(event.extra));
        }
        item.put("datetime", AppLogManager.formatTime(event.timestamp));
        item.put("event_id", event.id);
        item.put("is_background", event.isBackground);
        return new JSONObject().put("header", header).put("event", new JSONArray().put(item));
    }
}
