package com.zenvalor.gpca2021.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The ads of each event in tbl_ads. type tells a rotating banner ("banner") from a full-screen ad
 * ("full").
 */
public class ModelAds {

    public static final String TBL_NAME = "tbl_ads";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_TYPE = "type";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_ADS";

    public ModelAds(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    private ArrayList<Map<String, String>> getAds(String expoId, String type) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? AND " + COL_TYPE + "=? ORDER BY _id",
                new String[]{String.valueOf(expoId), type}));
    }

    /**
     * The banner ads of one event, as maps keyed by the column names.
     */
    public ArrayList<Map<String, String>> getBannerAds(String expoId) {
        return getAds(expoId, "banner");
    }

    /**
     * The first full-screen ad of one event, or an empty map.
     */
    public Map<String, String> getFullAds(String expoId) {
        ArrayList<Map<String, String>> list = getAds(expoId, "full");
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }
}
