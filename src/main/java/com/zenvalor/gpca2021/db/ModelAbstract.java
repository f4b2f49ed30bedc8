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
 * Abstracts of each event in tbl_abstracts, identified by abstract_id and event_id.
 */
public class ModelAbstract {

    public static final String TBL_NAME = "tbl_abstracts";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_ABSTRACT_ID = "abstract_id";
    public static final String COL_DOWNLOAD_STATUS = "download_status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String[] JSON_COLUMNS = {COL_ABSTRACT_ID, "abstract_category_id", "abstract_category", "title", "description", "file_url"};

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_ABSTRACT";

    public ModelAbstract(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Applies the "xp_abstracts" entries in one transaction: status "1" inserts or updates the
     * abstract, any other status deletes it. A new row starts with download_status "0"; an update
     * keeps the download state. A JSONException rolls back the batch.
     */
    public void updateOrInsertAbstract(JSONObject response, String eventId) throws JSONException {
        open();
        db.beginTransaction();
        try {
            JSONArray array = response.getJSONArray("xp_abstracts");
            String lastModifiedDate = response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String[] key = {obj.getString(COL_ABSTRACT_ID), eventId};
                String where = COL_ABSTRACT_ID + "=? AND " + COL_EVENT_ID + "=?";
                if (!obj.optString("status").equals("1")) {
                    db.delete(TBL_NAME, where, key);
                    continue;
                }
                ContentValues cv = new ContentValues();
                for (String col : JSON_COLUMNS) {
                    cv.put(col, obj.has(col) ? obj.getString(col) : "");
                }
                cv.put(COL_EVENT_ID, eventId);
                cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                if (db.update(TBL_NAME, cv, where, key) == 0) {
                    cv.put(COL_DOWNLOAD_STATUS, "0");
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored date of one event's abstracts, "1" when there are none.
     */
    public String getLastMDateAbstract(String eventId) {
        open();
        Cursor c = db.rawQuery("SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?", new String[]{String.valueOf(eventId)});
        String date = c.moveToFirst() ? c.getString(0) : "1";
        c.close();
        return date;
    }

    /** The abstracts of one event by category and title, as maps keyed by column name (AbstractsFragments). */
    public ArrayList<Map<String, String>> getAbstracts(String eventId) {
        open();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? ORDER BY abstract_category, title", new String[]{String.valueOf(eventId)});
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
