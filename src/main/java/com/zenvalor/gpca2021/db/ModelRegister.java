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
 * Leads that an exhibitor user collected, in tbl_register. A lead is identified by
 * exhibitor_leads_id together with the collecting user (exhibitor_tab_user_id) and the event
 * (expoId).
 */
public class ModelRegister {

    public static final String TBL_NAME = "tbl_register";
    public static final String COL_ID = "_id";
    public static final String COL_EXHIBITOR_TAB_USER_ID = "exhibitor_tab_user_id";
    public static final String COL_EXHIBITOR_LEADS_ID = "exhibitor_leads_id";
    public static final String COL_USER_TYPE = "user_type";
    public static final String COL_EXPO_ID = "expoId";
    public static final String COL_IS_SYNC_STATUS = "is_sync_status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_REGISTER";

    public ModelRegister(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * The stored date of the user's leads in one event, "" when there are none. All leads of the
     * user are meant, so exhibitorLeadsId ("" from every caller) does not narrow the lookup.
     */
    public String getLastMDateMyLeads(String userId, String exhibitorLeadsId, String userType, String expoId) {
        open();
        return IceDBHelper.first(db, "SELECT " + COL_LAST_MODIFIED_DATE + " FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_TAB_USER_ID + "=? AND "
                + COL_USER_TYPE + "=? AND " + COL_EXPO_ID + "=?", new String[]{String.valueOf(userId), String.valueOf(userType), String.valueOf(expoId)}, "");
    }

    /**
     * Stores the server's leads of the user ("data" entries keyed by the table's columns) as
     * synced, inserting or updating each in one transaction. exhibitorLeadsId is not used, as in
     * getLastMDateMyLeads.
     */
    public void updateSyncedLeads(JSONObject response, String userId, String exhibitorLeadsId, String expoId, String userType) throws JSONException {
        open();
        String[] columns = IceDBHelper.columns(db, TBL_NAME);
        db.beginTransaction();
        try {
            JSONArray array = response.getJSONArray("data");
            String lastModifiedDate = response.has("last_modified_date") ? String.valueOf(response.getInt("last_modified_date")) : "1";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (String col : columns) {
                    if (obj.has(col) && !col.equals(COL_ID)) {
                        cv.put(col, obj.getString(col));
                    }
                }
                cv.put(COL_EXHIBITOR_TAB_USER_ID, userId);
                cv.put(COL_USER_TYPE, userType);
                cv.put(COL_EXPO_ID, expoId);
                cv.put(COL_IS_SYNC_STATUS, "1");
                cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                String[] key = {obj.getString(COL_EXHIBITOR_LEADS_ID), userId, expoId};
                if (db.update(TBL_NAME, cv, COL_EXHIBITOR_LEADS_ID + "=? AND " + COL_EXHIBITOR_TAB_USER_ID + "=? AND " + COL_EXPO_ID + "=?", key) == 0) {
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The leads the user collected in one event, newest first (LeadsTabActivity). */
    public ArrayList<Map<String, String>> getMyLeads(String userId, String expoId) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_TAB_USER_ID + "=? AND " + COL_EXPO_ID + "=? ORDER BY regdate DESC",
                new String[]{String.valueOf(userId), String.valueOf(expoId)}));
    }
}
