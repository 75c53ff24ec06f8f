package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps analytics events until they are sent; each stored event gets a new positive id.
 */
public class EventStore {
    private static EventStore instance;
    private final SharedPreferences preferences;

    private EventStore(Context context) {
        preferences = context.getSharedPreferences("lg_event_store", Context.MODE_PRIVATE);
    }

    public static synchronized EventStore get(Context context) {
        if (instance == null) {
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    synchronized long insertEvent(EventItem item) {
        try {
            long id = preferences.getLong("last_id", 0L) + 1;
            JSONObject json = new JSONObject();
            json.put("category", item.category);
            json.put("tag", item.tag);
            json.put("label", item.label);
            json.put("value", item.value);
            json.put("ext_value", item.extValue);
            json.put("extra", item.extra);
            json.put("timestamp", item.timestamp);
            preferences.edit().putLong("last_id", id).putString("event_" + id, json.toString()).apply();
            return id;
        } catch (Exception e) {
            return -1L;
        }
    }
}
