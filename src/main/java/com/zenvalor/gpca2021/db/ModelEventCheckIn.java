package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Local store of a user's check-ins at an event (tbl_event_chk_in): the user's own badge and the
 * family members checked in with it, each scanned or entered by hand.
 */
public class ModelEventCheckIn {

    public static final String TBL_NAME = "tbl_event_chk_in";
    public static final String[] COLUMNS = {"event_id", "user_id", "organiser_id", "badge_number",
            "scan_manual", "user_type", "forFamily", "family_member"};

    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    public ModelEventCheckIn(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /** Replaces the user's stored check-ins at the event by the "data" rows of a getEventCheckIn reply. */
    public void insert(JSONObject response, String eventId, String userId) throws JSONException {
        open();
        JSONArray data = response.getJSONArray("data");
        db.beginTransaction();
        try {
            db.delete(TBL_NAME, "event_id=? AND user_id=?", new String[]{eventId, userId});
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (String col : COLUMNS) {
                    cv.put(col, json.optString(col));
                }
                cv.put("event_id", eventId);
                cv.put("user_id", userId);
                db.insert(TBL_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<Map<String, String>> getCheckIns(String eventId, String userId) {
        open();
        return IceDBHelper.rows(db.query(TBL_NAME, COLUMNS, "event_id=? AND user_id=?", new String[]{eventId, userId}, null, null, "_id"));
    }
}
