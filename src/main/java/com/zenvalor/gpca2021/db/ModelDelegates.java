package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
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
        db.beginTransaction();
        try {
            JSONArray array = response.getJSONArray("data");
            String lastModifiedDate = response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String[] key = {obj.getString(COL_USER_ID), eventId};
                String where = COL_USER_ID + "=? AND " + COL_EXPO_ID + "=?";
                if (byStatus && !obj.optString("status").equals("1")) {
                    db.delete(TBL_NAME, where, key);
                    continue;
                }
                ContentValues cv = new ContentValues();
                for (String col : JSON_COLUMNS) {
                    cv.put(col, obj.has(col) ? obj.getString(col) : "");
                }
                cv.put(COL_EXPO_ID, eventId);
                cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                if (db.update(TBL_NAME, cv, where, key) == 0) {
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored date of one event's delegates, "1" when there are none.
     */
    public String getLastMDateExpo(String eventId) {
        open();
        Cursor c = db.rawQuery("SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?", new String[]{String.valueOf(eventId)});
        String date = c.moveToFirst() ? c.getString(0) : "1";
        c.close();
        return date;
    }

    /** The delegates of one event by name, as maps keyed by column name (DelegatesFragment). */
    public ArrayList<Map<String, String>> getDelegates(String expoId) {
        open();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? ORDER BY full_name", new String[]{String.valueOf(expoId)});
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            for (String column : c.getColumnNames()) {
                map.put(column, c.getString(c.getColumnIndex(column)));
            }
            list.add(map);
        }
        c.close();
        return list;
    }
}
