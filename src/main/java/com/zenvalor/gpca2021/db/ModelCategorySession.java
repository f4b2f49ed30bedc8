package com.zenvalor.gpca2021.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

/**
 * Session categories of each event in tbl_session_category.
 */
public class ModelCategorySession {

    public static final String TBL_NAME = "tbl_session_category";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_CATEGORY_TYPE = "category_type";
    public static final String COL_SEQUENCE = "sequence";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_CATEGORY_SESSION";

    public ModelCategorySession(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * The categories of one type (such as "session") in one event, in sequence order, as maps
     * keyed by the column names.
     */
    public ArrayList<Map<String, String>> getAllSessionsCategory(String eventId, String categoryType) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? AND " + COL_CATEGORY_TYPE + "=? ORDER BY CAST(" + COL_SEQUENCE + " AS INTEGER)",
                new String[]{String.valueOf(eventId), categoryType}));
    }
}
