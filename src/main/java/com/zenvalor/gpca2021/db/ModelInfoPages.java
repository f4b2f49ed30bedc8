package com.zenvalor.gpca2021.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

/**
 * The information pages of each event in tbl_infopages.
 */
public class ModelInfoPages {

    public static final String TBL_NAME = "tbl_infopages";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_PAGE_ID = "page_id";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_INFO_PAGES";

    public ModelInfoPages(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * The pages of one event in page_id order, as maps keyed by the column names.
     */
    public ArrayList<Map<String, String>> getInfoPages(String eventId) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? ORDER BY CAST(" + COL_PAGE_ID + " AS INTEGER)",
                new String[]{String.valueOf(eventId)}));
    }
}
