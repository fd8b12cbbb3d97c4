package com.solvito.tiku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvito.tiku.json.LiveVod;

/** The app's SQLite database of recorded lessons: table livevod, one row per lesson, keyed by its download id. */
public class DatabaseUtil extends SQLiteOpenHelper {

    public DatabaseUtil(Context context) {
        // File tiku.db at schema version 1. onCreate runs only when the file does not exist yet.
        super(context, "tiku.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vodId is the primary key, so a second row with the same id is refused.
        db.execSQL("CREATE TABLE livevod (vodId TEXT PRIMARY KEY, status TEXT, localPath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The lesson row stored under the download id, or null when there is none. */
    public LiveVod queryByVodId(String vodId) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT status, localPath FROM livevod WHERE vodId = ?", new String[]{vodId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            LiveVod vod = new LiveVod();
            vod.vodId = vodId;
            // Column indexes follow the SELECT list: 0 is status and 1 is localPath.
            vod.status = cursor.getString(0);
            vod.localPath = cursor.getString(1);
            return vod;
        } finally {
            // Runs on every exit, including the null return for a missing row.
            cursor.close();
        }
    }

    /** Writes the lesson's status and local path back to the row stored under the download id. */
    public void UpdateVodId(LiveVod vod, String vodId) {
        ContentValues values = new ContentValues();
        values.put("status", vod.status);
        values.put("localPath", vod.localPath);
        // Changes only a row already stored under vodId; when there is none, nothing is written.
        // The argument chooses the row, not vod.vodId.
        getWritableDatabase().update("livevod", values, "vodId = ?", new String[]{vodId});
    }
}
