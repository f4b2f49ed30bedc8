package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegates (attendees) of each event in tbl_delegates, identified by user_id and expo_id.
 */
public class ModelDelegates {

    public static final String TBL_NAME = "tbl_delegates";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String[] JSON_COLUMNS = {COL_USER_ID, "title", "f_name", "l_name", "full_name", "designation", "company_name", "pic", "is_login"};

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_DELEGATES";

    public ModelDelegates(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Inserts or updates every "data" entry of one page; true when the page was stored.
     */
    public boolean insert(JSONObject response, String eventId) {
        return apply(response, eventId, false);
    }

    /**
     * Like insert, except that entries whose status is not "1" are deleted.
     */
    public boolean updateOrInsertDelagates(JSONObject response, String eventId) {
        return apply(response, eventId, true);
    }

    private boolean apply(JSONObject response, String eventId, boolean byStatus) {
        open();
        try {
            ContentValues fixed = new ContentValues();
            fixed.put(COL_EXPO_ID, eventId);
            fixed.put(COL_LAST_MODIFIED_DATE, response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1");
            IceDBHelper.upsert(db, TBL_NAME, response.getJSONArray("data"), JSON_COLUMNS, new String[]{COL_USER_ID, COL_EXPO_ID}, fixed, null, byStatus);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The stored date of one event's delegates, "1" when there are none.
     */
    public String getLastMDateExpo(String eventId) {
        open();
        return IceDBHelper.first(db, "SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?", new String[]{String.valueOf(eventId)}, "1");
    }

    /** The delegates of one event by name, as maps keyed by column name (DelegatesFragment). */
    public ArrayList<Map<String, String>> getDelegates(String expoId) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? ORDER BY full_name", new String[]{String.valueOf(expoId)}));
    }
}
