package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The theme of each event in tbl_expo_theme: expo_theme holds the theme object as JSON text.
 */
public class ModelExpoTheme {

    public static final String TBL_NAME = "tbl_expo_theme";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_EXPO_THEME = "expo_theme";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_EXPO_THEME";

    public ModelExpoTheme(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Stores each entry of "data", {"expo_id":..,"expo_theme":{..}}, replacing the event's theme.
     */
    public void insert(JSONObject response, Context context) throws JSONException {
        open();
        JSONArray data = response.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            ContentValues cv = new ContentValues();
            cv.put(COL_EXPO_ID, obj.getString(COL_EXPO_ID));
            cv.put(COL_EXPO_THEME, obj.get(COL_EXPO_THEME).toString());
            if (db.update(TBL_NAME, cv, COL_EXPO_ID + "=?", new String[]{obj.getString(COL_EXPO_ID)}) == 0) {
                db.insert(TBL_NAME, null, cv);
            }
        }
    }

    /**
     * The theme JSON of one event, or null when none is stored.
     */
    public String getExpoTheme(String expoId) {
        open();
        return IceDBHelper.first(db, "SELECT " + COL_EXPO_THEME + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?", new String[]{String.valueOf(expoId)}, null);
    }
}
