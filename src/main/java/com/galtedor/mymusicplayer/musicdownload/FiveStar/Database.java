/*
 * Wraps a SQLite file, ads.db, holding one table, ads_data, whose columns besides the auto id are
 * all TEXT and named by COLUMNS. Callers must call open before any query, insert or update,
 * because db stays null until then, and call close when done. Rows are looked up and updated by
 * package name.
 */
package com.galtedor.mymusicplayer.musicdownload.FiveStar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * The advertised apps that AdsService stored, and whether each was downloaded.
 */
public class Database {
    static final String TABLE = "ads_data";
    static final String[] COLUMNS = {"app_id", "app_package_name", "app_name", "app_icon", "download", "install", "click"};
    SQLiteOpenHelper helper;
    SQLiteDatabase db;

    public Database(Context context) {
        helper = new SQLiteOpenHelper(context, "ads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // TextUtils.join places " TEXT, " between names, and the final " TEXT" closes the
                // last one, giving "app_id TEXT, app_package_name TEXT, ..., click TEXT".
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getUniqueRecord(String packageName) {
        // Null columns returns every column. The cursor holds every row with that package name,
        // possibly several, and the caller must close it.
        return db.query(TABLE, null, "app_package_name = ?", new String[]{packageName}, null, null, null);
    }

    /**
     * Values pair with COLUMNS by position, so the first is app_id and the seventh is click; fewer
     * than seven throws ArrayIndexOutOfBoundsException, and extras are ignored.
     */
    public long inserAdsData(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // Returns the new row id, or -1 if the insert failed.
        return db.insert(TABLE, null, row);
    }

    public int updateDownload(String packageName, String value) {
        ContentValues row = new ContentValues();
        row.put("download", value);
        // Returns how many rows matched, which is 0 when the package is unknown.
        return db.update(TABLE, row, "app_package_name = ?", new String[]{packageName});
    }
}
