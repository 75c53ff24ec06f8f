/*
 * Keeps a counter in private preferences and returns the next value on each call, so ids keep
 * rising across process starts.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives each foreground analytics event a new positive id, counted on across starts.
 */
public class EventStore {
    private static EventStore instance;
    private final SharedPreferences preferences;

    private EventStore(Context context) {
        preferences = context.getSharedPreferences("lg_event_store", Context.MODE_PRIVATE);
    }

    public static synchronized EventStore get(Context context) {
        if (instance == null) {
            // The application context is kept so the process-wide instance never holds on to an
            // activity.
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    synchronized long insertEvent(EventItem item) {
        // A missing key reads as 0, so the first id is 1; the method is synchronized, so two
        // callers in one process never read the same last value.
        long id = preferences.getLong("last_id", 0L) + 1;
        preferences.edit().putLong("last_id", id).apply();
        return id;
    }
}
