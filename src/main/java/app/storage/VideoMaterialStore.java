/*
 * SQLite store with one table keyed by rec id. saveVideos adds rows holding only the url, and
 * updateDownloadStatus later sets the downloaded flag and path. queryDownloadCount reports whether
 * a rec id is marked downloaded. All methods are synchronized on the single instance that
 * VideoMaterialStoreProvider hands out.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.account.material.VideoMaterial;

import java.util.List;

/**
 * Table of promoted videos by rec id, with whether each was downloaded and to which file.
 */
public class VideoMaterialStore extends SQLiteOpenHelper {

    VideoMaterialStore(Context context) {
        // Database version 1. onUpgrade is empty, so nothing migrates when the version number
        // changes.
        super(context, "lg_video_material.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video_material (rec_id INTEGER PRIMARY KEY, url TEXT, downloaded INTEGER DEFAULT 0, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Known rec ids keep their row (and download state).
     */
    public synchronized void saveVideos(List<VideoMaterial> videos) {
        SQLiteDatabase db = getWritableDatabase();
        for (VideoMaterial video : videos) {
            ContentValues values = new ContentValues();
            values.put("rec_id", video.getRecId());
            values.put("url", video.getUrl());
            // CONFLICT_IGNORE keeps the existing row as a whole, so a changed url for a known rec
            // id is not stored either. Each insert commits on its own, because no transaction is
            // opened here.
            db.insertWithOnConflict("video_material", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public synchronized int queryDownloadCount(int recId) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM video_material WHERE rec_id = ? AND downloaded = 1",
                new String[]{String.valueOf(recId)});
        try {
            // rec_id is the primary key, so the count is only 0 or 1. It is 1 only when the row
            // exists and downloaded is 1.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the number of rows changed. That is 0 when the rec id was never saved, because
     * update does not insert, and 1 otherwise.
     */
    public synchronized int updateDownloadStatus(int recId, boolean downloaded, String path) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0 to match the downloaded = 1 test that queryDownloadCount uses.
        values.put("downloaded", downloaded ? 1 : 0);
        values.put("path", path);
        return getWritableDatabase().update("video_material", values, "rec_id = ?",
                new String[]{String.valueOf(recId)});
    }
}
