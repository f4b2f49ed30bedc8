package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Favourites of every kind in tbl_all_fav. A row is identified by expo_id, fav_type (such as
 * "exhibitor", "service", "session", "speaker") and fav_action_id, the id of the favourite item.
 * is_favourite is "1" or "0"; a change made on the device is kept with is_synced "0" until it is
 * sent to the server.
 */
public class ModelAllFavorites {

    public static final String TBL_NAME = "tbl_all_fav";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_FAV_TYPE = "fav_type";
    public static final String COL_FAV_ACTION_ID = "fav_action_id";
    public static final String COL_IS_FAVOURITE = "is_favourite";
    public static final String COL_IS_SYNCED = "is_synced";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_ALL_FAVORITES";

    public ModelAllFavorites(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * Sets the flag of one item as chosen on the device, inserting the row when there is none,
     * and marks it unsynced.
     */
    public void updateOrInsertAllFavorite(String expoId, String favType, String actionId, String isFav) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_FAVOURITE, isFav);
        cv.put(COL_IS_SYNCED, "0");
        if (isFavExist(actionId, expoId, favType)) {
            db.update(TBL_NAME, cv, COL_EXPO_ID + "=? AND " + COL_FAV_TYPE + "=? AND " + COL_FAV_ACTION_ID + "=?", new String[]{expoId, favType, actionId});
        } else {
            cv.put(COL_EXPO_ID, expoId);
            cv.put(COL_FAV_TYPE, favType);
            cv.put(COL_FAV_ACTION_ID, actionId);
            db.insert(TBL_NAME, null, cv);
        }
    }

    public boolean isFavExist(String actionId, String expoId, String favType) {
        checkIfOpen();
        Cursor c = db.rawQuery("SELECT " + COL_FAV_ACTION_ID + " FROM " + TBL_NAME + " WHERE " + COL_FAV_ACTION_ID + "=? AND " + COL_EXPO_ID + "=? AND " + COL_FAV_TYPE + "=?",
                new String[]{String.valueOf(actionId), String.valueOf(expoId), String.valueOf(favType)});
        boolean exists = c.moveToFirst();
        c.close();
        return exists;
    }

    public void deleteParticularFav(String expoId, String actionId, String favType) {
        checkIfOpen();
        db.delete(TBL_NAME, COL_EXPO_ID + "=? AND " + COL_FAV_ACTION_ID + "=? AND " + COL_FAV_TYPE + "=?", new String[]{expoId, actionId, favType});
    }

    /**
     * Every row of one type in one expo, flagged or not, as maps with "actionId" and "isFav".
     */
    public ArrayList<Map<String, String>> getFavAll(String expoId, String favType) {
        checkIfOpen();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? AND " + COL_FAV_TYPE + "=?", new String[]{String.valueOf(expoId), favType});
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            map.put("actionId", c.getString(c.getColumnIndex(COL_FAV_ACTION_ID)));
            map.put("isFav", c.getString(c.getColumnIndex(COL_IS_FAVOURITE)));
            list.add(map);
        }
        c.close();
        return list;
    }

    /**
     * The favourites of one type across all expos, as maps with "actionId", "expo_id" and
     * "is_favourite".
     */
    public ArrayList<Map<String, String>> getAllFavId(String favType) {
        checkIfOpen();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_FAV_TYPE + "=? AND " + COL_IS_FAVOURITE + "='1'", new String[]{favType});
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            map.put("actionId", c.getString(c.getColumnIndex(COL_FAV_ACTION_ID)));
            map.put("expo_id", c.getString(c.getColumnIndex(COL_EXPO_ID)));
            map.put("is_favourite", c.getString(c.getColumnIndex(COL_IS_FAVOURITE)));
            list.add(map);
        }
        c.close();
        return list;
    }

    /**
     * The number of favourites of one type across all expos, as text for a label.
     */
    public String getFavCount(String favType) {
        return String.valueOf(getAllFavId(favType).size());
    }

    /**
     * The item ids of the favourites of one type across all expos.
     */
    public ArrayList<String> getFavSessionId(String favType) {
        ArrayList<String> ids = new ArrayList<>();
        for (Map<String, String> fav : getAllFavId(favType)) {
            ids.add(fav.get("actionId"));
        }
        return ids;
    }

    /**
     * Each expo and type that has unsynced changes, once, as maps with "expo_id" and "fav_type".
     */
    public ArrayList<Map<String, String>> getUnSyncedFavExpoId_FavType() {
        checkIfOpen();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT DISTINCT " + COL_EXPO_ID + "," + COL_FAV_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_IS_SYNCED + "='0'", null);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            map.put("expo_id", c.getString(c.getColumnIndex(COL_EXPO_ID)));
            map.put("fav_type", c.getString(c.getColumnIndex(COL_FAV_TYPE)));
            list.add(map);
        }
        c.close();
        return list;
    }

    /** Marks the rows of one type in one expo synced, once the server has taken them. */
    public void updateSyncStatus(String expoId, String favType) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_SYNCED, "1");
        db.update(TBL_NAME, cv, COL_EXPO_ID + "=? AND " + COL_FAV_TYPE + "=?", new String[]{expoId, favType});
    }
}
