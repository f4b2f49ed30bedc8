/*
 * Keeps a local SQLite table of exhibitor-brand links, with each row keyed by the trio of brand
 * id, exhibitor id and event id, and fills it from JSON arrays under "xp_exhibitor_brands". Both
 * import paths turn each array element into ContentValues through docEntityToContentValue and use
 * isBrandExist to choose between insert and update. updateOrInsertExhibitorBrand also deletes the
 * stored row for any element whose status is not "1". The read methods return rows as lists of
 * string maps keyed by column name, filtered by event or by exhibitor. Each database call first
 * goes through checkIfOpen, which reopens the writable handle if it is missing or closed, so
 * close() may be called between uses.
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelExhibitorBrandMap {

    public static final String TBL_NAME = "tbl_exhibitor_brand";
    public static final String COL_ID = "_id";
    public static final String COL_EXHIBITOR_BRAND_ID = "exhibitor_brand_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_BRAND_NAME = "brands";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_STATUS = "status";

    private IceDBHelper mHelper;
    /**
     * Writable handle obtained from mHelper; it stays null until the first open() and is replaced
     * whenever it is found closed.
     */
    private SQLiteDatabase db;

    public final String TAG = "EXHIBITOR_BRAND_MODEL";

    public ModelExhibitorBrandMap(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Asks the helper for a writable database only when no handle is held or the held one is
     * closed, so repeated calls reuse the same handle.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper rather than through db itself; the next method call finds db
     * closed, and checkIfOpen reopens it.
     */
    public void close() {
        mHelper.close();
    }

    private void checkIfOpen() {
        //open if previously closed
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * A null where clause matches everything, so this empties the table for every event.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Upserts each array element without a transaction. getString requires exhibitor_brand_id,
     * exhibitor_id and event_id, so an element missing one of them throws a JSONException partway
     * through: earlier rows stay written and the method returns false. An empty array returns true
     * at once. Only inserts assign retVal, so the result is true exactly when at least one insert
     * ran and the last insert did not return -1.
     */
    public boolean insert(JSONObject jsonObject) {
        long retVal = 0;
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("xp_exhibitor_brands");
            Log.i("exposize---insert->>>>", "----->>" + jsonArray.length());

            String lastModifiedDate = "";

            if (!jsonObject.has("last_modified_date")) {
                lastModifiedDate = "";
            } else {
                // getInt accepts a number or a numeric string, so 42 or "42" both become "42". Any
                // other value throws and aborts the import before any row is written.
                lastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));
            }

            if (jsonArray.length() <= 0) {
                return true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject exhibitor_brand_jsonObject = jsonArray.getJSONObject(i);
                // Reopens the handle for each element if it was closed since the previous one.
                checkIfOpen();

                ContentValues cv = docEntityToContentValue(exhibitor_brand_jsonObject, lastModifiedDate);
                // The existence check and the update's where clause use the same three JSON
                // strings, so the row that is found is the row that gets overwritten.
                if (!isBrandExist(exhibitor_brand_jsonObject.getString(COL_EXHIBITOR_BRAND_ID), exhibitor_brand_jsonObject.getString(COL_EXHIBITOR_ID), exhibitor_brand_jsonObject.getString(COL_EVENT_ID))) {
                    retVal = db.insert(TBL_NAME, null, cv);
                } else {
                    db.update(TBL_NAME, cv, COL_EXHIBITOR_BRAND_ID + "=? AND " + COL_EXHIBITOR_ID + " =? AND " + COL_EVENT_ID + " =?", new String[]{exhibitor_brand_jsonObject.getString(COL_EXHIBITOR_BRAND_ID), exhibitor_brand_jsonObject.getString(COL_EXHIBITOR_ID), exhibitor_brand_jsonObject.getString(COL_EVENT_ID)});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // retVal of 0 means no insert ran, and -1 means the last insert failed; both give false.
        if (retVal != 0) {
            return retVal != -1;
        }
        return false;
    }

    /**
     * Applies a change feed. An element with status "1" is updated in place or inserted. Any other
     * status, including a missing one (read as ""), deletes the matching row if it exists. Missing
     * key fields default to "" here, so unlike insert, an incomplete element does not throw.
     */
    public boolean updateOrInsertExhibitorBrand(JSONObject jsonObject) {
        long retVal = 0;
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("xp_exhibitor_brands");
            Log.i("exposize---insert updateOrInsertExhibitorBrand->>>>", "----->>" + jsonArray.length());

            String lastModifiedDate = "";

            if (!jsonObject.has("last_modified_date")) {
                lastModifiedDate = "";
            } else {
                lastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));
            }

            if (jsonArray.length() <= 0) {
                return true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject exhibitor_brand_jsonObject = jsonArray.getJSONObject(i);
                String status, exhibitor_brand_id, event_id, exhibitor_id;
                status = exhibitor_brand_jsonObject.has(COL_STATUS) ? exhibitor_brand_jsonObject.getString(COL_STATUS) : "";
                exhibitor_brand_id = exhibitor_brand_jsonObject.has(COL_EXHIBITOR_BRAND_ID) ? exhibitor_brand_jsonObject.getString(COL_EXHIBITOR_BRAND_ID) : "";
                exhibitor_id = exhibitor_brand_jsonObject.has(COL_EXHIBITOR_ID) ? exhibitor_brand_jsonObject.getString(COL_EXHIBITOR_ID) : "";
                event_id = exhibitor_brand_jsonObject.has(COL_EVENT_ID) ? exhibitor_brand_jsonObject.getString(COL_EVENT_ID) : "";
                if (status.equals("1")) {
                    if (isBrandExist(exhibitor_brand_id, exhibitor_id, event_id)) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitorExpo update");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(exhibitor_brand_jsonObject, lastModifiedDate);
                        // update returns the number of rows changed, so here retVal holds a count,
                        // not a row id.
                        retVal = db.update(TBL_NAME, cv,
                                COL_EXHIBITOR_BRAND_ID + "=?"
                                        + " AND " + COL_EXHIBITOR_ID + "=?"
                                        + " AND " + COL_EVENT_ID + "=?", new String[]{exhibitor_brand_id, exhibitor_id, event_id});
                    } else {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitorExpo insert");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(exhibitor_brand_jsonObject, lastModifiedDate);
                        retVal = db.insert(TBL_NAME, null, cv);
                    }
                } else {
                    checkIfOpen();
                    Log.i("@@@@@@@@@@@@@@@@@@@@ 1", "==>updateOrInsertExhibitorExpo delete");
                    // When no row matches, the assignment is skipped, and retVal keeps the value
                    // left by an earlier element.
                    if (isBrandExist(exhibitor_brand_id, exhibitor_id, event_id)) {
                        retVal = db.delete(TBL_NAME, COL_EXHIBITOR_BRAND_ID + "=?"
                                + " AND " + COL_EXHIBITOR_ID + "=?"
                                + " AND " + COL_EVENT_ID + "=?", new String[]{exhibitor_brand_id, exhibitor_id, event_id});
                        Log.i("@@@@@@@@@@@@@@@@@@@@ 2", "==>updateOrInsertExhibitorExpo deleted");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // retVal comes from whichever write ran last. For [a new status "1" element, then an
        // existing status "0" element], it holds the insert's row id and then the delete's count
        // of 1, so the result is true. It stays 0, giving false, when every element was a delete
        // of an absent row.
        if (retVal != 0) {
            return retVal != -1;
        }
        return false;
    }


    /**
     * True when at least one row matches all three keys; any query error counts as not found.
     * Empty strings match rows that docEntityToContentValue stored with "" for a missing key.
     */
    private boolean isBrandExist(String brand_id, String exhibitor_id, String event_id) {
        boolean isExist = false;
        String select_query = "select " + COL_EXHIBITOR_BRAND_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_BRAND_ID + " =? AND " + COL_EXHIBITOR_ID + " =? AND " + COL_EVENT_ID + " =?";
        checkIfOpen();
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(select_query, new String[]{brand_id, exhibitor_id, event_id});
            if (cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            isExist = false; // not exist
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * True if any stored row has this event_id, regardless of exhibitor or brand.
     */
    public boolean isBrandDataExist(String event_id) {
        boolean isExist = false;
        String select_query = "select " + COL_EXHIBITOR_BRAND_ID + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " =?";
        checkIfOpen();
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(select_query, new String[]{event_id});
            if (cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            isExist = false; // not exist
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Puts the five brand fields into their columns, storing "" for any absent key, and adds the
     * shared lastModifiedDate. If reading throws, the columns not yet put are left out, and the
     * partial cv is still returned.
     */
    public ContentValues docEntityToContentValue(JSONObject jsonObject, String lastModifiedDate) {
        ContentValues cv = new ContentValues();
        try {

            if (jsonObject.has(COL_EXHIBITOR_BRAND_ID)) {
                cv.put(COL_EXHIBITOR_BRAND_ID, jsonObject.getString(COL_EXHIBITOR_BRAND_ID));
            } else {
                cv.put(COL_EXHIBITOR_BRAND_ID, "");
            }

            if (jsonObject.has(COL_EXHIBITOR_ID)) {
                cv.put(COL_EXHIBITOR_ID, jsonObject.getString(COL_EXHIBITOR_ID));
            } else {
                cv.put(COL_EXHIBITOR_ID, "");
            }

            if (jsonObject.has(COL_EVENT_ID)) {
                cv.put(COL_EVENT_ID, jsonObject.getString(COL_EVENT_ID));
            } else {
                cv.put(COL_EVENT_ID, "");
            }

            if (jsonObject.has(COL_BRAND_NAME)) {
                cv.put(COL_BRAND_NAME, jsonObject.getString(COL_BRAND_NAME));
            } else {
                cv.put(COL_BRAND_NAME, "");
            }

            if (jsonObject.has(COL_STATUS)) {
                cv.put(COL_STATUS, jsonObject.getString(COL_STATUS));
            } else {
                cv.put(COL_STATUS, "");
            }

            cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
            Log.i("inserting---", "exhibitor brand map");
        } catch (Exception e) {
        }

        return cv;
    }


    // return the distinct brand ids and names of an event
    public ArrayList<Map<String, String>> getBrandIdName(String event_id) {
        // Each map holds the brand id, the brand name and an "isChecked" entry preset to "0". If
        // the query throws, whatever was collected so far is returned.
        ArrayList<Map<String, String>> brandIdName_ArrayList = null;
        try {
            brandIdName_ArrayList = new ArrayList<Map<String, String>>();
            checkIfOpen();
            String sql = "select distinct " + COL_EXHIBITOR_BRAND_ID + "," + COL_BRAND_NAME +
                    " from " + TBL_NAME + " WHERE " + COL_EVENT_ID + " =?";
            Log.i("@@@@@@@", "getBrandIdName==>" + sql);
            Cursor cursor = this.db.rawQuery(sql, new String[]{event_id});
            Log.i("cursor----", "" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    String brand_id = cursor.getString(cursor.getColumnIndex(COL_EXHIBITOR_BRAND_ID));
                    String brand_name = cursor.getString(cursor.getColumnIndex(COL_BRAND_NAME));
                    Map<String, String> brand_id_name_Map = new HashMap<>();
                    brand_id_name_Map.put(COL_EXHIBITOR_BRAND_ID, brand_id);
                    brand_id_name_Map.put(COL_BRAND_NAME, brand_name);
                    brand_id_name_Map.put("isChecked", "0");
                    Log.i("get brand_id ---" + brand_id, "brand_name  " + brand_name);
                    brandIdName_ArrayList.add(brand_id_name_Map);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //to remove duplicate brands
        HashSet<Map<String, String>> brandIdName_HashSet = new HashSet<Map<String, String>>(brandIdName_ArrayList);
        // HashMap equality compares entries, so maps with the same id, name and flag collapse into
        // one. The SQL DISTINCT has already removed such pairs, and passing the list through the
        // HashSet leaves the order of the returned list unspecified.
        return new ArrayList<Map<String, String>>(brandIdName_HashSet);
    }

    /**
     * Distinct brand names for one exhibitor across all events, each wrapped in a single-entry map
     * keyed by "brands".
     */
    public ArrayList<Map<String, String>> getBrandNameFrmExhId(String exhibitor_id) {
        ArrayList<Map<String, String>> brandList = null;
        try {
            brandList = new ArrayList<Map<String, String>>();
            checkIfOpen();
            String sql = "select distinct " + COL_BRAND_NAME + " from " + TBL_NAME +
                    " WHERE " + COL_EXHIBITOR_ID + " =?";
            Log.i("@@@@@@@", "++>brandList==>" + sql);
            Cursor cursor = this.db.rawQuery(sql, new String[]{exhibitor_id});
            Log.i("cursor----", "" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    String brand_name = cursor.getString(cursor.getColumnIndex(COL_BRAND_NAME));
                    Map<String, String> brandMap = new HashMap<String, String>();
                    brandMap.put(COL_BRAND_NAME, brand_name);
                    Log.i("get brand_name ---", "brand_name  " + brand_name);
                    brandList.add(brandMap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandList;
    }

    /**
     * Matches on the stored brand name text, not the brand id. There is no DISTINCT, so an
     * exhibitor id appears once for each matching row.
     */
    public ArrayList<Map<String, String>> getBrandExhibitorId(String select_brand_txt, String event_id) {
        ArrayList<Map<String, String>> select_brand_exhibitor = null;

        try {
            select_brand_exhibitor = new ArrayList<Map<String, String>>();
            checkIfOpen();
            String sql = "select  " + COL_EXHIBITOR_ID + " from " + TBL_NAME + " WHERE " + COL_BRAND_NAME + "=? AND " + COL_EVENT_ID + "=? ";
            Cursor cursor = this.db.rawQuery(sql, new String[]{select_brand_txt, event_id});
            Log.i("cursor----", "" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    String exhi_id = cursor.getString(cursor.getColumnIndex(COL_EXHIBITOR_ID));
                    Map<String, String> brandExhibitor = new HashMap<>();
                    brandExhibitor.put(COL_EXHIBITOR_ID, exhi_id);
                    Log.i("get brand_exhi_id ---", "brand_exhi_id  " + exhi_id);
                    select_brand_exhibitor.add(brandExhibitor);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return select_brand_exhibitor;
    }
}
