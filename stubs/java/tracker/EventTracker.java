/*
 * Stand-in for the attribution/event tracker SDK (tracker.EventTracker): one tracker for every
 * create and getInstance call; it accepts header values and events and keeps none of them
 * (nothing is sent).
 */
package tracker;

import android.content.Context;

import java.util.Map;

public class EventTracker {
    private static final EventTracker tracker = new EventTracker();

    public static EventTracker create(Context context, String appId, long versionCode, String versionName) {
        return tracker;
    }

    public static EventTracker createWithPackage(Context context, String appId, long versionCode, String versionName, String packageName) {
        return tracker;
    }

    public static EventTracker getInstance(Context context) {
        return tracker;
    }

    public void setHeader(String key, Object value) {
    }

    public void track(Map<String, ?> event) {
    }
}
