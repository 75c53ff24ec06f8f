/*
 * Stores one JSON record per game id in private preferences. save() writes a DownloadEvent's
 * fields with the game id as key, and find() reads them back into a new DownloadEvent. A later
 * save for the same game id replaces the earlier record. The store is one instance per process,
 * built on the application context.
 */
package app.common.report;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a download was started from (rec, notice, position, package), kept by game id so the
 * downloader's later events for that id can be reported with it.
 */
public class DownloadRecordStore {
    private static DownloadRecordStore instance;
    private final SharedPreferences prefs;

    private DownloadRecordStore(Context context) {
        prefs = context.getSharedPreferences("lg_download_records", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRecordStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(DownloadManager.DownloadEvent event) {
        JSONObject json = new JSONObject();
        try {
            // A null view token cannot occur, but a null position or package name makes put drop
            // that key. find() then gives an empty string for it, not null.
            json.put("view_token", event.viewToken);
            json.put("rec_id", event.recId);
            json.put("game_id", event.gameId);
            json.put("notice_id", event.noticeId);
            json.put("position", event.position);
            json.put("package_name", event.packageName);
        } catch (JSONException e) {
            // On a put failure nothing is written, and any earlier record for this game id is left
            // in place.
            return;
        }
        // The key is the game id as decimal text, for example 42 becomes "42". apply() writes to
        // disk later, but find() sees the new value at once.
        prefs.edit().putString(String.valueOf(event.gameId), json.toString()).apply();
    }

    /**
     * Null when nothing was saved for this id.
     */
    public DownloadManager.DownloadEvent find(long gameId) {
        // Uses the same decimal-text key that save() writes.
        String value = prefs.getString(String.valueOf(gameId), null);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            DownloadManager.DownloadEvent event = new DownloadManager.DownloadEvent();
            event.viewToken = json.optLong("view_token");
            // Missing rec and notice ids come back as -1, while a missing view token or game id
            // comes back as 0.
            event.recId = json.optLong("rec_id", -1);
            event.gameId = json.optLong("game_id");
            event.noticeId = json.optLong("notice_id", -1);
            event.position = json.optString("position");
            event.packageName = json.optString("package_name");
            return event;
        } catch (JSONException e) {
            // Text that is not valid JSON is treated as no record at all.
            return null;
        }
    }
}
