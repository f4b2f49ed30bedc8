/*
 * Stores abstract categories received from the server and reads back their stored modification
 * date. Each method first opens the shared database handle from IceDBHelper if needed. insert
 * passes each entry's category id and name to upsert, attaching event_id and last_modified_date to
 * every row. Rows are matched on category id together with event.
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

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

    /**
     * Opened on first use by open(), and opened again if it has been closed.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_ABSTRACTS_CAT";

    public ModelAbstractsCat(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        // Reuses an already open handle, so every method can call open() freely.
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
        ContentValues fixed = new ContentValues();
        fixed.put(COL_EVENT_ID, eventId);
        // The date is read with getInt and stored as text. If the date is absent, "1" is stored,
        // the same default getLastMDateAbstract returns when no row exists. A date that getInt
        // cannot read throws before anything is written.
        fixed.put(COL_LAST_MODIFIED_DATE, response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1");
        // null adds no extra values for new rows. With false, entries are not deleted by their
        // status as they are in ModelDelegates.updateOrInsertDelagates.
        IceDBHelper.upsert(db, TBL_NAME, response.getJSONArray("xp_abstracts_cat"), new String[]{COL_ABSTRACT_CATEGORY_ID, COL_ABSTRACT_CATEGORY},
                new String[]{COL_ABSTRACT_CATEGORY_ID, COL_EVENT_ID}, fixed, null, false);
    }

    /**
     * The stored date of one event's categories, "1" when there are none.
     */
    public String getLastMDateAbstract(String eventId) {
        open();
        // The query has no ORDER BY, so when rows from different batches hold different dates,
        // SQLite chooses which one is returned.
        return IceDBHelper.first(db, "SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, "1");
    }
}
