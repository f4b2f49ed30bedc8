/*
 * Removes the rows of tbl_exhibitor_expo that link one exhibitor to one expo, first opening the
 * helper's writable database if it is not already open.
 */
package com.zenvalor.gpca2021.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Exhibitor entries per expo in tbl_exhibitor_expo.
 */
public class ModelExhibitorExpo {

    public static final String TBL_NAME = "tbl_exhibitor_expo";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_EXPO_ID = "expo_id";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_EXHIBITOR_EXPO";

    public ModelExhibitorExpo(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        // Reopens only when no handle is held or it was closed, so repeated calls reuse one
        // connection.
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Removes the entry of one exhibitor in one expo.
     */
    public void deleteExhiExpoFromExhiExpoId(String exhibitorId, String expoId) {
        open();
        // Both ids are bound as arguments; when no row matches, nothing is deleted.
        db.delete(TBL_NAME, COL_EXHIBITOR_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{String.valueOf(exhibitorId), String.valueOf(expoId)});
    }
}
