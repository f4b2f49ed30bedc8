package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home menu tiles of each event in tbl_home_menu. status holds the user types a tile is
 * shown to, comma separated, for example "1,2,7".
 */
public class ModelHomeMenu {

    public static final String TBL_NAME = "tbl_home_menu";
    public static final String COL_MENU_ID = "menu_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_MENU_TITLE = "menu_title";
    public static final String COL_SEQUENCE = "sequence";
    public static final String COL_STATUS = "status";
    public static final String[] JSON_COLUMNS = {COL_MENU_ID, COL_MENU_TITLE, COL_SEQUENCE, "webview_url", "webview_html_text", COL_STATUS, "icon"};

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_HOME_MENU";

    public ModelHomeMenu(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Replaces the event's tiles by the entries of menuTheme in one transaction. A JSONException
     * keeps the previous tiles.
     */
    public void insert(JSONArray menuTheme, String eventId) throws JSONException {
        open();
        db.beginTransaction();
        try {
            db.delete(TBL_NAME, COL_EVENT_ID + "=?", new String[]{eventId});
            for (int i = 0; i < menuTheme.length(); i++) {
                JSONObject obj = menuTheme.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (String col : JSON_COLUMNS) {
                    cv.put(col, obj.has(col) ? obj.getString(col) : "");
                }
                cv.put(COL_EVENT_ID, eventId);
                db.insert(TBL_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The tiles of one event shown to userType, in sequence order. Map keys are the column names.
     */
    public ArrayList<Map<String, String>> getHomeMenuData(String eventId, String userType) {
        open();
        return IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? AND (',' || REPLACE(" + COL_STATUS + ",' ','') || ',') LIKE ?"
                + " ORDER BY CAST(" + COL_SEQUENCE + " AS INTEGER)", new String[]{String.valueOf(eventId), "%," + userType + ",%"}));
    }

    /**
     * The title of one tile, or null when the event has no such tile.
     */
    public String getMenuName(String eventId, String menuId) {
        open();
        return IceDBHelper.first(db, "SELECT " + COL_MENU_TITLE + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? AND " + COL_MENU_ID + "=?",
                new String[]{String.valueOf(eventId), String.valueOf(menuId)}, null);
    }
}
