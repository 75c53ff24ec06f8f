package light.game.sdk.app.announce.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each announcement was last shown, by its id.
 */
public class AnnounceRecordStore {

    private final SharedPreferences prefs;

    private AnnounceRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("lg_announce_record", Context.MODE_PRIVATE);
    }

    public static AnnounceRecordStore get(Context context) {
        return new AnnounceRecordStore(context);
    }

    /** Returns 0 when the announcement was never shown. */
    public long getShowTime(String id) {
        return prefs.getLong(id, 0L);
    }

    public void setShowTime(String id, long time) {
        prefs.edit().putLong(id, time).apply();
    }
}
