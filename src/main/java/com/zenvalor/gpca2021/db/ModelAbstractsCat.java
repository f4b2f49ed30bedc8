package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract categories of each event in tbl_abstracts_cat, identified by abstract_category_id and
 * event_id.
 */
public class ModelAbstractsCat {

    public static final String TBL_NAME = "tbl_abstracts_cat";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_ABSTRACT_CATEGORY_ID = "abstract_category_id";
    public static final String COL_ABSTRACT_CATEGORY = "abstract_category";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_ABSTRACTS_CAT";

    public ModelAbstractsCat(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Inserts or updates each "xp_abstracts_cat" entry in one transaction; a JSONException rolls
     * back the batch.
     */
    public void insert(JSONObject response, String eventId) throws JSONException {
        open();
        db.beginTransaction();
        try {
            JSONArray array = response.getJSONArray("xp_abstracts_cat");
            String lastModifiedDate = response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String[] key = {obj.getString(COL_ABSTRACT_CATEGORY_ID), eventId};
                ContentValues cv = new ContentValues();
                cv.put(COL_ABSTRACT_CATEGORY_ID, key[0]);
                cv.put(COL_ABSTRACT_CATEGORY, obj.has(COL_ABSTRACT_CATEGORY) ? obj.getString(COL_ABSTRACT_CATEGORY) : "");
                cv.put(COL_EVENT_ID, eventId);
                cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                if (db.update(TBL_NAME, cv, COL_ABSTRACT_CATEGORY_ID + "=? AND " + COL_EVENT_ID + "=?", key) == 0) {
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored date of one event's categories, "1" when there are none.
     */
    public String getLastMDateAbstract(String eventId) {
        open();
        Cursor c = db.rawQuery("SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?", new String[]{String.valueOf(eventId)});
        String date = c.moveToFirst() ? c.getString(0) : "1";
        c.close();
        return date;
    }
}
