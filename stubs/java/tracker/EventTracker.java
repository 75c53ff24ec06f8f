/*
 * Stand-in for the attribution/event tracker SDK (tracker.EventTracker): an instance per app id
 * with its header values; it records the events it is given (nothing is sent). getInstance gives
 * the first tracker created, or one without an app id.
 */
package tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTracker {
    private static EventTracker first;
    private final Map<String, Object> header = new HashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    private EventTracker(Context context, String appId, long versionCode, String versionName, String packageName) {
        header.put("app_id", appId);
        header.put("version_code", versionCode);
        header.put("version_name", versionName);
        header.put("package", packageName);
    }

    public static synchronized EventTracker create(Context context, String appId, long versionCode, String versionName) {
        return remember(new EventTracker(context, appId, versionCode, versionName, context.getPackageName()));
    }

    public static synchronized EventTracker createWithPackage(Context context, String appId, long versionCode, String versionName, String packageName) {
        return remember(new EventTracker(context, appId, versionCode, versionName, packageName));
    }

    private static EventTracker remember(EventTracker tracker) {
        if (first == null) {
            first = tracker;
        }
        return tracker;
    }

    public static synchronized EventTracker getInstance(Context context) {
        return first != null ? first : remember(new EventTracker(context, null, 0, null, context.getPackageName()));
    }

    public synchronized void setHeader(String key, Object value) {
        header.put(key, value);
    }

    public synchronized void track(Map<String, ?> event) {
        Map<String, Object> item = new HashMap<>(header);
        item.putAll(event);
        events.add(item);
    }
}
