package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Local store for session ratings in tbl_session_rating, keyed by event (expo_id) and session_id. Ratings entered on
 * the device have is_synced "0" until they are sent.
 */
public class ModelSessionRating {

    public static final String TBL_NAME = "tbl_session_rating";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_USER_RATING = "user_rating";
    public static final String COL_IS_SYNCED = "is_synced";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    private final String table, idColumn, idKey;
    public final String TAG = "MODEL_SESSION_RATING";

    public ModelSessionRating(Context context) {
        this(context, TBL_NAME, COL_SESSION_ID, "sessionId");
    }

    /** A store of the same shape for another table, whose id column is read under idKey. */
    protected ModelSessionRating(Context context, String table, String idColumn, String idKey) {
        mHelper = IceDBHelper.getInstance(context);
        this.table = table;
        this.idColumn = idColumn;
        this.idKey = idKey;
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * The unsynced ratings of one event, as maps with the id under idKey ("sessionId" here) and "userRating".
     */
    public ArrayList<Map<String, String>> getUnSyncedRating(String expoId) {
        open();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE " + COL_EXPO_ID + "=? AND " + COL_IS_SYNCED + "='0'", new String[]{String.valueOf(expoId)});
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            map.put(idKey, c.getString(c.getColumnIndex(idColumn)));
            map.put("userRating", c.getString(c.getColumnIndex(COL_USER_RATING)));
            list.add(map);
        }
        c.close();
        return list;
    }

    /** Sets is_synced of the ratings of the given ids ("1,2", brackets allowed) in one event. */
    public void updateSyncStatus(String expoId, String ids, String syncStatus) {
        open();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_SYNCED, syncStatus);
        for (String id : ids.replace("[", "").replace("]", "").split(",")) {
            db.update(table, cv, COL_EXPO_ID + "=? AND " + idColumn + "=?", new String[]{expoId, id});
        }
    }
}
