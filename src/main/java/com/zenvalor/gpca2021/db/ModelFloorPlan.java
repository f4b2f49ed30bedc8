package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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
        ContentValues fixed = new ContentValues();
        fixed.put(COL_EVENT_ID, eventId);
        fixed.put(COL_LAST_MODIFIED_DATE, response.optString("last_modified_date", "1"));
        IceDBHelper.upsert(db, TBL_NAME, response.getJSONArray("data"), new String[]{COL_FLOOR_PLAN_ID, COL_DOCUMENT_NAME, COL_DOCUMENT_TYPE, COL_DOCUMENT_URL, COL_STATUS},
                new String[]{COL_FLOOR_PLAN_ID}, fixed, null, true);
    }

    /** The event's floor plans in the order they were first stored. */
    public ArrayList<Map<String, String>> getFloorPlans(String eventId) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT " + COL_FLOOR_PLAN_ID + "," + COL_DOCUMENT_NAME + "," + COL_DOCUMENT_TYPE + "," + COL_DOCUMENT_URL
                + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? ORDER BY _id", new String[]{eventId}));
    }
}
