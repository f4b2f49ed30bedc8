package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Exhibitor live demos in tbl_exhibitor_live_demo, identified by demo_id and event_id.
 */
public class ModelExhiLiveDemo {

    public static final String TBL_NAME = "tbl_exhibitor_live_demo";
    public static final String COL_DEMO_ID = "demo_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_STATUS = "status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String[] JSON_COLUMNS = {COL_DEMO_ID, "exhibitor_id", COL_EVENT_ID, "show_date", "time_slot", "start_time", "end_time", "desc", COL_STATUS, "date_timestamp", "dt_timestamp"};

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_EXHI_LIVE_DEMO";

    public ModelExhiLiveDemo(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Applies the "data" entries of all events in one transaction: status "1" inserts or updates
     * the demo, any other status deletes it. A JSONException rolls back the batch.
     */
    public void updateOrInsertExhibitorLiveDemo(JSONObject response) throws JSONException {
        open();
        db.beginTransaction();
        try {
            JSONArray array = response.getJSONArray("data");
            String lastModifiedDate = response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String[] key = {obj.getString(COL_DEMO_ID), obj.getString(COL_EVENT_ID)};
                String where = COL_DEMO_ID + "=? AND " + COL_EVENT_ID + "=?";
                if (!obj.optString(COL_STATUS).equals("1")) {
                    db.delete(TBL_NAME, where, key);
                    continue;
                }
                ContentValues cv = new ContentValues();
                for (String col : JSON_COLUMNS) {
                    cv.put(col, obj.has(col) ? obj.getString(col) : "");
                }
                cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                if (db.update(TBL_NAME, cv, where, key) == 0) {
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored date of the demos, "1" when there are none.
     */
    public String getLastMDateExhibitor() {
        open();
        Cursor c = db.rawQuery("SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME, null);
        String date = c.moveToFirst() ? c.getString(0) : "1";
        c.close();
        return date;
    }

    /** The event's stored demos by date and time (ExhiLiveDemoActivity). */
    public ArrayList<Map<String, String>> getLiveDemos(String eventId) {
        open();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.query(TBL_NAME, JSON_COLUMNS, COL_EVENT_ID + "=?", new String[]{eventId}, null, null, "CAST(dt_timestamp AS INTEGER)");
        while (c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                map.put(c.getColumnName(i), c.getString(i));
            }
            list.add(map);
        }
        c.close();
        return list;
    }
}
