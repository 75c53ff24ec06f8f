/*
 * Persists per-announcement display state in one private preferences file. The last show time is
 * stored under the bare id, and a closed-for-today marker under "closed_day_" plus the id, holding
 * the day as yyyyMMdd. A day counts as closed only while the stored string equals today's
 * formatted date, so the marker lapses at local midnight without any cleanup. Each get() wraps the
 * same file, and writes use apply(), so later reads in the process see them at once.
 */
package light.game.sdk.app.announce.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remembers when each announcement was last shown, by its id, and which were closed for today.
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

    /** The player closed the announcement with "今日不再提示" on: it stays away for the rest of today. */
    public void setClosedToday(String id) {
        prefs.edit().putString("closed_day_" + id, today()).apply();
    }

    public boolean isClosedToday(String id) {
        // With no marker the null default never equals today, so a never-closed id reads false; a
        // marker written on an earlier day no longer matches either.
        return today().equals(prefs.getString("closed_day_" + id, null));
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device language; the device's default time
        // zone decides where a day ends.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
