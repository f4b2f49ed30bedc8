/*
 * Keeps the speaker types of events in a local SQLite table, filled from server JSON batches and
 * read back per menu category and event for display. Before each database use the code calls
 * open(), which fetches a writable database from the helper only when the handle is null or
 * closed. insert applies each item's status: "1" inserts the type or updates it, and anything else
 * deletes it. Rows are identified by speaker_type_id alone, while the event id is written into
 * each row's event_id column.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelSpeakerType {

    public static final String TBL_NAME = "tbl_speaker_type";
    public static final String COL_ID = "_id";
    public static final String COL_SPEAKER_TYPE_ID = "speaker_type_id";
    public static final String COL_SPEAKER_TYPE = "speaker_type";
    public static final String COL_MENU_CATEGORY_ID = "menu_category_id";
    public static final String COL_LAST_MODIFIED_DATE ="last_modified_date" ;
    public static final String COL_IS_SHOW = "is_show";
    public static final String COL_STATUS = "status";
    public static final String COL_EVENT_ID = "event_id";

    private SQLiteDatabase db;
    final public String TAG = "MODEL_SPEAKER_TYPE";
    private IceDBHelper mHelper;

    public ModelSpeakerType(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    @SuppressWarnings("unused")
    public void open() throws SQLException {
        if(db == null){
            db = mHelper.getWritableDatabase();
        }else if(!db.isOpen()){
            db = mHelper.getWritableDatabase();
        }
    }

    public void close() {
        mHelper.close();
    }

    /************************************************************
     * Inserting
     ************************************************************/
    public boolean insert(JSONObject json, String eventID) {
        // Returns true only if the last insert produced a row id and the batch was committed.
        // Updates and deletes leave r unchanged. An empty array returns true.
        boolean result = false;
        // Holds only the row id of the most recent insert. Updates and deletes do not change it.
        long r = 0;
        try {
            try{
                open();
                db.beginTransaction();

                JSONArray xpSpeakerTypes = json.getJSONArray("xp_speaker_types");
                Log.i("---insert->>>>", "xp_speaker_types Array----->>" + xpSpeakerTypes.length());

                // The batch timestamp is read as an int and stored as text, with "1" when it is
                // absent. A non-numeric value throws and rolls the batch back.
                String lastModifiedDate = json.has("last_modified_date")? String.valueOf(json.getInt("last_modified_date")): "1";

                if (xpSpeakerTypes.length() > 0) {
                    for (int i = 0; i < xpSpeakerTypes.length(); i++) {
                        JSONObject cJson = xpSpeakerTypes.getJSONObject(i);
                        open();

                        // A missing or JSON-null status becomes "", which takes the delete branch
                        // below.
                        String status = cJson.has("status") && !cJson.isNull("status") ? cJson.getString("status") : "";
                        ContentValues cv = docEntityToContentValue("", cJson, lastModifiedDate, eventID);
                        if (status.equalsIgnoreCase("1")) {
                            // getString throws when speaker_type_id is missing, which aborts and
                            // rolls back the whole batch.
                            if (!isSpeakerTypeExist(cJson.getString("speaker_type_id"))) {
                                r = db.insert(TBL_NAME, null, cv);
                            } else {
                                // An existing type is overwritten only when an event id is given.
                                // With "" the stored row keeps its old values and event.
                                if(!eventID.equalsIgnoreCase("")){
                                    db.update(TBL_NAME, cv, COL_SPEAKER_TYPE_ID+"=?", new String[]{cJson.getString("speaker_type_id")});
                                }
                            }
                        } else {
                            // The existence check is by type id across all events, so a deleted
                            // status removes the type whatever event it was stored under.
                            if (isSpeakerTypeExist(cJson.getString("speaker_type_id"))) {
                                db.delete(TBL_NAME, COL_SPEAKER_TYPE_ID+"=?", new String[]{cJson.getString("speaker_type_id")});
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } else {
                    return true;
                }
            }catch (JSONException je){
                // setTransactionSuccessful is skipped, so endTransaction undoes every change of
                // the batch, and the reset r makes the method return false.
                je.printStackTrace();
                r = 0;
            }
        } finally {
            db.endTransaction();
        }

        // For example, a last insert that gives row id 8 returns true, while a batch of only
        // updates and deletes returns false even when it commits.
        result = r != 0 && r != -1;
        return result;
    }

    /**
     * Matches on speaker_type_id only, not on the event. Errors give false, so callers then
     * insert.
     */
    public boolean isSpeakerTypeExist(String speaker_type_id) {
        boolean isIdExist = false;
        Cursor c = null;
        String countQuery = "select " + COL_SPEAKER_TYPE_ID
                + " FROM " + TBL_NAME + " WHERE " + COL_SPEAKER_TYPE_ID + "  = ?";
        try {
            open();
            c = db.rawQuery(countQuery, new String[]{String.valueOf(speaker_type_id)});
            isIdExist = c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return isIdExist;
    }

    /************************************************************
     * Converting each field to db table fields
     ************************************************************/
    public ContentValues docEntityToContentValue(String ex_id, JSONObject json, String lastModifiedDate, String eventID) {
        ContentValues values = new ContentValues();
        Log.i("---insert->>>>cv", "->>>"+json.toString());
        try {
            if(json.has("speaker_type_id")){
                values.put(COL_SPEAKER_TYPE_ID, json.getString("speaker_type_id"));
            }else{
                values.put(COL_SPEAKER_TYPE_ID, "");
            }
            if(json.has("speaker_type")){
                values.put(COL_SPEAKER_TYPE, json.getString("speaker_type"));
            }else{
                values.put(COL_SPEAKER_TYPE, "");
            }
            if(json.has("is_show")){
                values.put(COL_IS_SHOW, json.getString("is_show").trim() );
            }else{
                values.put(COL_IS_SHOW, "");
            }
            if(json.has("menu_category_id")){
                values.put(COL_MENU_CATEGORY_ID, json.getString("menu_category_id").trim());
            }else{
                values.put(COL_MENU_CATEGORY_ID, "");
            }
            if (json.has("status")) {
                values.put(COL_STATUS, json.getString("status"));
            } else {
                values.put(COL_STATUS, "");
            }

            values.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
            values.put(COL_EVENT_ID, eventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /************************************************************
     * Removing the existing records
     ************************************************************/

    public void removeAllRecords() {
        // Deletes every speaker type of every event.
        open();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Returns only rows whose is_show is exactly 'Yes' and whose speaker_type equals the given
     * name, for the given category and event. The rows are sorted by id in descending order.
     * DISTINCT over the three selected columns collapses duplicate rows into one map.
     */
    public ArrayList<Map<String, String>> getAllSpeakerType(String menuCategory, String eventId, String speakerType) {
        open();

        String query = "SELECT DISTINCT " + COL_SPEAKER_TYPE_ID + "," + COL_SPEAKER_TYPE + "," + COL_IS_SHOW + " FROM " + TBL_NAME + " WHERE " + COL_MENU_CATEGORY_ID + " =? AND " + COL_EVENT_ID + " = ? AND "+ COL_IS_SHOW +"= 'Yes' "+" AND "+ COL_SPEAKER_TYPE +"= ? ORDER BY " + COL_SPEAKER_TYPE_ID + " DESC";
        System.out.println("query getAllSpeakerType1--" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(menuCategory), String.valueOf(eventId), String.valueOf(speakerType)});
        ArrayList<Map<String, String>> wordList = new ArrayList<Map<String, String>>();

        // Each map uses the keys speaker_type_id, speaker_type and is_show. With no match the list
        // is empty.
        if (cursor != null) {
            System.out.println("Cursor ----------"+cursor.getCount());
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("speaker_type_id", cursor.getString(cursor.getColumnIndex(COL_SPEAKER_TYPE_ID)));
                map.put("speaker_type", cursor.getString(cursor.getColumnIndex(COL_SPEAKER_TYPE)));
                map.put("is_show", cursor.getString(cursor.getColumnIndex(COL_IS_SHOW)));


                wordList.add(map);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            System.out.println("Cursor ----------null");
        }
        return wordList;
    }

    /**
     * Same filter as the overload above but without the speaker_type name, and sorted by id in
     * ascending order.
     */
    public ArrayList<Map<String, String>> getAllSpeakerType(String menuCategory, String eventId) {
        open();

        String query = "SELECT DISTINCT " + COL_SPEAKER_TYPE_ID + "," + COL_SPEAKER_TYPE + "," + COL_IS_SHOW + " FROM " + TBL_NAME + " WHERE " + COL_MENU_CATEGORY_ID + " =? AND " + COL_EVENT_ID + " = ? AND "+ COL_IS_SHOW +"= 'Yes' ORDER BY "+COL_SPEAKER_TYPE_ID+" ASC";
        System.out.println("query getAllSpeakerType2--" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(menuCategory), String.valueOf(eventId)});
        ArrayList<Map<String, String>> wordList = new ArrayList<Map<String, String>>();

        if (cursor != null) {
            System.out.println("Cursor ----------"+cursor.getCount());
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("speaker_type_id", cursor.getString(cursor.getColumnIndex(COL_SPEAKER_TYPE_ID)));
                map.put("speaker_type", cursor.getString(cursor.getColumnIndex(COL_SPEAKER_TYPE)));
                map.put("is_show", cursor.getString(cursor.getColumnIndex(COL_IS_SHOW)));


                wordList.add(map);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            System.out.println("Cursor ----------null");
        }
        return wordList;
    }
}
