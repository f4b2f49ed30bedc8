package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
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
        ContentValues fixed = new ContentValues();
        fixed.put(COL_LAST_MODIFIED_DATE, response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1");
        IceDBHelper.upsert(db, TBL_NAME, response.getJSONArray("data"), JSON_COLUMNS, new String[]{COL_DEMO_ID, COL_EVENT_ID}, fixed, null, true);
    }

    /**
     * The stored date of the demos, "1" when there are none.
     */
    public String getLastMDateExhibitor() {
        open();
        return IceDBHelper.first(db, "SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME, null, "1");
    }

    /** The event's stored demos by date and time (ExhiLiveDemoActivity). */
    public ArrayList<Map<String, String>> getLiveDemos(String eventId) {
        open();
        return IceDBHelper.rows(db.query(TBL_NAME, JSON_COLUMNS, COL_EVENT_ID + "=?", new String[]{eventId}, null, null, "CAST(dt_timestamp AS INTEGER)"));
    }
}
