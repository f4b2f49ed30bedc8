/*
 * Reads the category-to-exhibitor links of one expo. It opens the shared database from IceDBHelper
 * only when no open handle is held. Rows are returned as maps built by IceDBHelper.rows.
 */
package com.zenvalor.gpca2021.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

/**
 * Links categories to exhibitors per expo in tbl_category_exhibitor_map.
 */
public class ModelCategoryExhibitorMap {

    public static final String TBL_NAME = "tbl_category_exhibitor_map";
    public static final String COL_CATEGORY_ID = "category_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_EXHIBITOR_EXPO_ID = "exhibitor_expo_id";

    /**
     * Opened on first use by open(), and opened again if it has been closed.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_CATEGORY_EXHIBITOR_MAP";

    public ModelCategoryExhibitorMap(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * The exhibitors of one category in one expo, as maps with "exhibitor_id" and
     * "exhibitor_expo_id".
     */
    public ArrayList<Map<String, String>> getCategoriesExhibitor(String categoryId, String expoId) {
        open();
        // DISTINCT lists a link that is stored more than once only once. String.valueOf turns a
        // null id into the text "null", which then becomes the query argument.
        return IceDBHelper.rows(db.rawQuery("SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_EXHIBITOR_EXPO_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_CATEGORY_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{String.valueOf(categoryId), String.valueOf(expoId)}));
    }
}
