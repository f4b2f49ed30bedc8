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
        ContentValues fixed = new ContentValues();
        fixed.put(COL_EVENT_ID, eventId);
        fixed.put(COL_LAST_MODIFIED_DATE, response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1");
        ContentValues onInsert = new ContentValues();
        onInsert.put(COL_DOWNLOAD_STATUS, "0");
        IceDBHelper.upsert(db, TBL_NAME, response.getJSONArray("xp_abstracts"), JSON_COLUMNS, new String[]{COL_ABSTRACT_ID, COL_EVENT_ID}, fixed, onInsert, true);
    }

    /**
     * The stored date of one event's abstracts, "1" when there are none.
     */
    public String getLastMDateAbstract(String eventId) {
        open();
        return IceDBHelper.first(db, "SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, "1");
    }

    /** The abstracts of one event by category and title, as maps keyed by column name (AbstractsFragments). */
    public ArrayList<Map<String, String>> getAbstracts(String eventId) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? ORDER BY abstract_category, title", new String[]{String.valueOf(eventId)}));
    }
}
