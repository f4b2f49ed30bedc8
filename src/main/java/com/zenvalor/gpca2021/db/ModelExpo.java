package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event details in tbl_expo, one row per expo_id. Rows come from the event details response,
 * whose entries carry the id as "event_id" and every other column under its own name.
 * last_modified_date is not written here: it holds the date of the last full data fetch, and stays
 * null until that fetch stores one.
 */
public class ModelExpo {

    public static final String TBL_NAME = "tbl_expo";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_EXPO_NAME = "expo_name";
    public static final String COL_EXPO_LOGO = "expo_logo";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_EXPO";

    public ModelExpo(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Upserts every entry of "data" in one transaction, storing userId with each. Returns false
     * only when the response cannot be read, in which case nothing is kept.
     */
    public boolean insert(JSONObject response, String userId, Context context) {
        open();
        String[] columns = IceDBHelper.columns(db, TBL_NAME);
        db.beginTransaction();
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                String expoId = obj.getString("event_id");
                ContentValues cv = new ContentValues();
                for (String col : columns) {
                    if (obj.has(col) && !col.equals(COL_ID) && !col.equals(COL_LAST_MODIFIED_DATE)) {
                        cv.put(col, obj.getString(col));
                    }
                }
                cv.put(COL_EXPO_ID, expoId);
                cv.put(COL_USER_ID, userId);
                if (db.update(TBL_NAME, cv, COL_EXPO_ID + "=?", new String[]{expoId}) == 0) {
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private String getValue(String column, String expoId, String none) {
        open();
        return IceDBHelper.first(db, "SELECT " + column + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?", new String[]{String.valueOf(expoId)}, none);
    }

    /**
     * The date of the last full data fetch: null while none is stored, "" for an unknown expo.
     */
    public String getLastMDateExpo(String expoId) {
        return getValue(COL_LAST_MODIFIED_DATE, expoId, "");
    }

    /** Keeps the date of a full data fetch (Utils.getAllData's reply) for the expo; 0: no row of it. */
    public int updateLastMDateExpo(String expoId, String lastModifiedDate) {
        open();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        return db.update(TBL_NAME, cv, COL_EXPO_ID + "=?", new String[]{expoId});
    }

    public String getExpoName(String expoId) {
        return getValue(COL_EXPO_NAME, expoId, "");
    }

    public String getExpoLogo(String expoId) {
        return getValue(COL_EXPO_LOGO, expoId, "");
    }

    /**
     * The expo as an entity; for an unknown expo its id is kept and its name is "".
     */
    public ExpoEntity getExpoDetails1(String expoId) {
        ExpoEntity entity = new ExpoEntity();
        entity.setExpoId(expoId);
        entity.setExpoName(getExpoName(expoId));
        return entity;
    }

    /** The expo's row of tbl_expo as a map keyed by column name (event screens); empty when unknown. */
    public Map<String, String> getExpoMap(String expoId) {
        open();
        ArrayList<Map<String, String>> rows = IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?", new String[]{String.valueOf(expoId)}));
        return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
    }
}
