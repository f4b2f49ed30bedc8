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
 * Local store of an event's floor plans (tbl_floor_plan), keyed by floor_plan_id. A served row
 * whose status is not "1" is removed.
 */
public class ModelFloorPlan {

    public static final String TBL_NAME = "tbl_floor_plan";
    public static final String COL_FLOOR_PLAN_ID = "floor_plan_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_DOCUMENT_NAME = "document_name";
    public static final String COL_DOCUMENT_TYPE = "document_type";
    public static final String COL_DOCUMENT_URL = "document_url";
    public static final String COL_STATUS = "status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    public ModelFloorPlan(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /** The stamp of the last fetch for this event, "" when none is stored. */
    public String getLastMDate(String eventId) {
        open();
        Cursor c = db.rawQuery("SELECT MAX(" + COL_LAST_MODIFIED_DATE + ") FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?", new String[]{eventId});
        String date = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        c.close();
        return date;
    }

    /** Stores the "data" rows of a getFloorPlan reply, stamped with its last_modified_date. */
    public void updateOrInsert(JSONObject response, String eventId) throws JSONException {
        open();
        JSONArray data = response.getJSONArray("data");
        String lastModifiedDate = response.optString("last_modified_date", "1");
        db.beginTransaction();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                String id = json.getString(COL_FLOOR_PLAN_ID);
                if (json.optString(COL_STATUS).equals("1")) {
                    ContentValues cv = new ContentValues();
                    cv.put(COL_FLOOR_PLAN_ID, id);
                    cv.put(COL_EVENT_ID, eventId);
                    cv.put(COL_DOCUMENT_NAME, json.optString(COL_DOCUMENT_NAME));
                    cv.put(COL_DOCUMENT_TYPE, json.optString(COL_DOCUMENT_TYPE));
                    cv.put(COL_DOCUMENT_URL, json.optString(COL_DOCUMENT_URL));
                    cv.put(COL_STATUS, "1");
                    cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                    if (db.update(TBL_NAME, cv, COL_FLOOR_PLAN_ID + "=?", new String[]{id}) == 0) {
                        db.insert(TBL_NAME, null, cv);
                    }
                } else {
                    db.delete(TBL_NAME, COL_FLOOR_PLAN_ID + "=?", new String[]{id});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The event's floor plans in the order they were first stored. */
    public ArrayList<Map<String, String>> getFloorPlans(String eventId) {
        open();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT " + COL_FLOOR_PLAN_ID + "," + COL_DOCUMENT_NAME + "," + COL_DOCUMENT_TYPE + "," + COL_DOCUMENT_URL
                + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? ORDER BY _id", new String[]{eventId});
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
