/*
 * Keeps one rating row for each pair of event and speaker in a local SQLite table, fed from server
 * JSON batches and from ratings the user enters on the device. The JSON field event_id is stored
 * in the expo_id column, and most lookups, updates and deletes match on expo_id plus speaker_id
 * together. Rows written from server data get is_synced "1". Rows written by updateSpeakerRating
 * get "0", so getUnSyncedRating can collect them for upload, and updateSyncStatus then sets the
 * flag again. Almost every method first calls checkIfOpen, which obtains a writable database from
 * the helper when the handle is null or closed, so callers do not need to call open first.
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelSpeakerRating {

    public static final String TBL_NAME = "tbl_speaker_rating";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SPEAKER_ID = "speaker_id";
    public static final String COL_USER_RATING = "user_rating";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_AVARAGE_RATING = "avarage_rating";
    public static final String COL_IS_SYNCED = "is_synced";

    /**
     * Null until the first open. After close(), isOpen() reports false, so checkIfOpen fetches a
     * new handle.
     */
    private SQLiteDatabase db;
    final public String TAG = "MODEL_SPEAKER_RATING";
    private IceDBHelper mHelper;

    public ModelSpeakerRating(Context context) {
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

    /**
     * Closes the database through the helper. The next call to any method that uses checkIfOpen
     * reopens it.
     */
    public void close() {
        mHelper.close();
    }

    /************************************************************
     * Inserting
     ************************************************************/
    public boolean insert(JSONObject json) {
        // Returns true only if the last insert in the batch produced a row id and the batch was
        // committed. Updates do not touch r, so a batch that only updates existing rows returns
        // false. An empty array returns true.
        boolean result = false;
        // Holds only the row id of the most recent insert in the loop. Updates do not change it.
        long r = 0;
        try {
            try{
                checkIfOpen();
                db.beginTransaction();
                JSONArray xpSpeakerRating = json.getJSONArray("xp_speaker_rating");
                Log.i("---insert-xp_speaker>>>>", "----->>" + xpSpeakerRating.length());
                // The batch timestamp is read as an int and stored as text, with "1" when it is
                // absent. A non-numeric value makes getInt throw, which rolls back the whole batch
                // through the catch below.
                String lastModifiedDate = json.has("last_modified_date")? String.valueOf(json.getInt("last_modified_date")): "1";
                if (xpSpeakerRating.length() > 0) {
                    for (int i = 0; i < xpSpeakerRating.length(); i++) {
                        JSONObject cJson = xpSpeakerRating.getJSONObject(i);

                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(cJson, lastModifiedDate);
                        // getString throws when event_id or speaker_id is missing. That aborts the
                        // batch before setTransactionSuccessful, so no row from it is kept.
                        if (!isSpeakerExist(cJson.getString("event_id"),cJson.getString("speaker_id"))) {
                            r = db.insert(TBL_NAME, null, cv);
                        } else {
                            db.update(TBL_NAME, cv, "speaker_id=? AND expo_id =?", new String[]{cJson.getString("speaker_id"), cJson.getString("event_id")});
                        }
                    }
                    db.setTransactionSuccessful();
                } else {
                    // The finally block still runs endTransaction. Nothing was written, so the
                    // unmarked transaction loses nothing.
                    return true;
                }
            }catch (JSONException je){
                je.printStackTrace();
                // The transaction was never marked successful, so endTransaction rolls back every
                // row of the batch. Resetting r makes the method return false.
                r = 0;
            }
        } finally {
            // Commits only when setTransactionSuccessful was reached; otherwise every change in
            // this batch is undone.
            db.endTransaction();
        }

        // db.insert returns -1 on failure, otherwise the new row id. For example, a last insert
        // that gives id 5 returns true, -1 returns false, and a batch of only updates leaves r at
        // 0 and returns false.
        result = r != 0 && r != -1;
        return result;
    }

    /**
     * Records the user's own rating locally and always marks the row unsynced with "0" for the
     * next upload. An update returns the number of affected rows and an insert returns the row id
     * or -1, so any positive value means success. A new row starts with avarage_rating "0" and no
     * last_modified_date.
     */
    public boolean updateSpeakerRating( String expo_id, String speakerId,String rateUser){
        boolean isUpaded = false;
        long update = 0;
        try {
            if(isSpeakerExist(expo_id,speakerId)){
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>update speakerRating update");
                checkIfOpen();
                ContentValues contentVal = new ContentValues();
                contentVal.put(COL_USER_RATING, rateUser);
                contentVal.put(COL_IS_SYNCED, "0");
                Log.i("update-->", "!!@@##");
                update = db.update(TBL_NAME, contentVal, COL_EXPO_ID + "=?" + " AND " + COL_SPEAKER_ID + "=?", new String[]{String.valueOf(expo_id), String.valueOf(speakerId)});

            }else{
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>speakerRating insert");

                checkIfOpen();
                ContentValues contentVal = new ContentValues();
                Log.i("update-->", "!!@@##");
                contentVal.put(COL_EXPO_ID, expo_id);
                contentVal.put(COL_SPEAKER_ID, speakerId);
                contentVal.put(COL_USER_RATING, rateUser);
                contentVal.put(COL_AVARAGE_RATING,"0");
                contentVal.put(COL_IS_SYNCED, "0");

                update = db.insert(TBL_NAME, null, contentVal);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (update != 0 && update != -1) {
            isUpaded = true;
        } else {
            isUpaded = false;
        }
        return isUpaded;
    }

    /************************************************************
     * Validating speaker rating exists in db for the event or not
     ************************************************************/

    public boolean isSpeakerExist(String exposizeId,String speakerId) {
        boolean isIdExist = false;
        Cursor c = null;
        String countQuery = "select " + COL_EXPO_ID
                + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID+ " = ?"
                +" AND "+ COL_SPEAKER_ID + "=?";
        try {
            checkIfOpen();
            c = db.rawQuery(countQuery, new String[]{String.valueOf(exposizeId), String.valueOf(speakerId)});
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


    public boolean updateOrInsertSpeakerRating(JSONObject json) {
        boolean result = false;
        long r = 0L;
        try {
            try{
                checkIfOpen();
                db.beginTransaction();
                JSONArray xpSpeakerRating = json.getJSONArray("xp_speaker_rating");
                Log.i("exposize---insert updateOrInsertSpeakerRating->>>>", "----->>" + xpSpeakerRating.length());
                // Unlike insert, a missing timestamp is stored as an empty string here, not "1".
                String lastModifiedDate = !json.has("last_modified_date")? "" : String.valueOf(json.getInt("last_modified_date"));
                if (xpSpeakerRating.length() > 0) {
                    for (int i = 0; i < xpSpeakerRating.length(); i++) {
                        JSONObject cJson = xpSpeakerRating.getJSONObject(i);
                        // Only status "1" keeps the pair, by inserting or updating it. Any other
                        // value, including a missing status, deletes it.
                        String rateStatus = cJson.has("status") ? cJson.getString("status") : "";
                        String speakerId = cJson.has("speaker_id") ? cJson.getString("speaker_id") : "";
                        String expoId = cJson.has("event_id") ? cJson.getString("event_id") : "";
                        if (rateStatus.equals("1")) {
                            // Existence is checked for this event, as the update below is.
                            boolean isExist = isSpeakerExist(expoId, speakerId);
                            if (!isExist) {
                                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeakerRating insert");

                                checkIfOpen();
                                ContentValues cv = docEntityToContentValue(cJson, lastModifiedDate);
                                r = db.insert(TBL_NAME, null, cv);
                            } else {
                                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeakerRating update");

                                checkIfOpen();
                                ContentValues cv = docEntityToContentValue(cJson, lastModifiedDate);
                                // Here r takes the count of updated rows, so an update that
                                // succeeds counts as success, unlike in insert.
                                r = db.update(TBL_NAME, cv, "speaker_id=? AND expo_id=?", new String[]{speakerId, expoId});
                            }
                        } else {

                            checkIfOpen();
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeakerRating delete");
                            // r becomes the number of deleted rows. Deleting a pair that is not
                            // stored gives 0.
                            r = db.delete(TBL_NAME, "speaker_id=? AND expo_id=?", new String[]{speakerId, expoId});
                        }
                    }
                    db.setTransactionSuccessful();
                } else {
                    return true;
                }
            }catch (JSONException je){
                // The batch is rolled back because the transaction was not marked successful.
                je.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }
        // Only the outcome of the last array item decides the result. For example, an insert that
        // gives id 12 followed by a delete of an absent pair returns false, even though the insert
        // was committed.
        if (r != 0) {
            result = r != -1;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * With a null where clause this stamps the timestamp on every row of the table, whatever its
     * event.
     */
    public void updateLastModifiedDateSpeakerRating(String lastModifiedDate) {
        checkIfOpen();
        ContentValues contentVal = new ContentValues();
        contentVal.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        db.update(TBL_NAME, contentVal, null, new String[0]);
        Log.i("====> Updating last modified date", "last modified date updated in Speaker Rating table"+lastModifiedDate);
    }

    /**
     * Unlike isSpeakerExist, this matches the speaker in any event.
     */
    public boolean isSpeakerRatingExist(String sp_speaker_id) {
        boolean isIdExist = false;
        Cursor c = null;
        String countQuery = "select " + COL_SPEAKER_ID
                + " FROM " + TBL_NAME + " WHERE " + COL_SPEAKER_ID + " = ?";
        try {
            checkIfOpen();
            c = db.rawQuery(countQuery, new String[]{String.valueOf(sp_speaker_id)});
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
     * Removing the existing records
     ************************************************************/

    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /************************************************************
     * Converting each field to db table fields
     ************************************************************/

    public ContentValues docEntityToContentValue(JSONObject json, String lastModifiedDate) {
        ContentValues values = new ContentValues();
        Log.i("cv insert--->>", "->>>");
        try {
            values.put(COL_EXPO_ID, json.has("event_id")?json.getString("event_id") :"");
            values.put(COL_SPEAKER_ID, json.has("speaker_id")?json.getString("speaker_id") :"");
            values.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
            values.put(COL_USER_RATING, json.has("user_rating")?json.getString("user_rating") :"");
            values.put(COL_AVARAGE_RATING, json.has("avarage_rating")?json.getString("avarage_rating") :"");
            values.put(COL_IS_SYNCED, "1");

        } catch (Exception e) {
        }
        return values;
    }

    /**
     * Called at the start of nearly every method, so a handle closed through close() is reopened
     * on demand.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * Returns "0" when no row matches the event and speaker. Otherwise it returns the stored
     * average as text.
     */
    public String getAvgRatingFrmSpeakerId(String expo_id ,String ratespeaker_id) {
        String avg_rating="0";
        checkIfOpen();
        Log.i("=========> ","selected speaker id db"+ratespeaker_id);
        Log.i("=========> ","selected speaker expoId db"+expo_id);
        String query = "SELECT * FROM " + TBL_NAME + " WHERE "+COL_EXPO_ID+" =? AND "+COL_SPEAKER_ID +"=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(expo_id), String.valueOf(ratespeaker_id)});
        Log.i("=========> ","selected speaker rating query"+query);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            avg_rating=cursor.getString(cursor.getColumnIndex(COL_AVARAGE_RATING));
        }
        cursor.close();
        return avg_rating;
    }

    /**
     * Returns "0" when no row matches. Otherwise it returns the stored user rating.
     */
    public String getUserRatingFrmSpeakerId(String expo_id ,String ratespeaker_id) {
        String user_rating="0";
        checkIfOpen();
        Log.i("getUserRatingFrmSpeakerId","selected speaker id db"+ratespeaker_id);
        Log.i("getUserRatingFrmSpeakerId","selected speaker expoId db"+expo_id);
        String query = "SELECT * FROM " + TBL_NAME + " WHERE "+COL_EXPO_ID+" =? AND "+COL_SPEAKER_ID +"=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(expo_id), String.valueOf(ratespeaker_id)});
        Log.i("=========> ","selected speaker user rating query"+query);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            user_rating=cursor.getString(cursor.getColumnIndex(COL_USER_RATING));
        }
        cursor.close();
        return user_rating;
    }

    /**
     * Each unsynced row of the event becomes a map with the keys speakerId and userRating. For
     * example, speaker 7 rated 4 gives {speakerId=7, userRating=4}. Because of the "" +
     * concatenation, a null column becomes the text "null". The list is empty when nothing matches
     * or an error occurs.
     */
    public ArrayList<Map<String, String>> getUnSyncedRating(String expoId) {
        ArrayList<Map<String, String>> unSyncedRatingList = new ArrayList<Map<String, String>>();
        String query = "select * FROM " + TBL_NAME + " WHERE "+COL_EXPO_ID+"=? AND " + COL_IS_SYNCED + "=0 ";
        Log.i("!!!!!!!!!!! getUnSyncedRating ", "getUnSyncedRating db query====> " + query);

        try {
            checkIfOpen();
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(expoId)});
            if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                do {
                    String speakerId = cursor.getString(cursor.getColumnIndex(COL_SPEAKER_ID));
                    String userRating = cursor.getString(cursor.getColumnIndex(COL_USER_RATING));

                    Map<String, String> hmap = new HashMap<String, String>();
                    hmap.put("speakerId", "" + speakerId);
                    hmap.put("userRating", "" + userRating);

                    unSyncedRatingList.add(hmap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return unSyncedRatingList;
    }

    public void updateSyncStatus(String expoId, String speakerids, String syncStatus) {
        // Expects a bracketed list such as "[3,5,9]", which becomes "3", "5" and "9". Spaces are
        // kept, so "[3, 5]" yields " 5", and that value is compared exactly as written.
        String speakerIdArray[] = speakerids.replace("[", "").replace("]", "").split(",");
        Log.i("########### after sync fav", "updateSyncStatus speaker ids===> " + Arrays.toString(speakerIdArray));

        checkIfOpen();

        for (int i = 0; i < speakerIdArray.length; i++) {
            Log.i("########### after sync fav 111111", "updateSyncStatus speaker id===> " + speakerIdArray[i].toString());
            ContentValues contentVal = new ContentValues();
            contentVal.put(COL_IS_SYNCED, syncStatus);

            // Each id is updated on its own, without a transaction, so an exception partway leaves
            // the earlier ids already changed.
            db.update(TBL_NAME, contentVal, COL_EXPO_ID + "=?" + " AND " + COL_SPEAKER_ID + "=?", new String[]{String.valueOf(expoId), speakerIdArray[i]});
        }
    }

    /**
     * Deletes all ratings of the event, synced or not. Errors are swallowed.
     */
    public void deleteSpeakerRatingFromExpoId(String expo_id) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{String.valueOf(expo_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSessRatingFromSpeakerExpoId(String speaker_id,String expoId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_SPEAKER_ID+"=? AND "+COL_EXPO_ID+"=?", new String[]{String.valueOf(speaker_id), String.valueOf(expoId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the expo_id of every row in the table, one entry per row, so each event appears once
     * for each rating it has. An error leaves a partial or empty list.
     */
    public List<String> getexpoIdlist(String expo_id) {
        checkIfOpen();

        Cursor cur = null;
        List<String> expoIdMDocList = new ArrayList<String>();
        try {
            cur = db.rawQuery("SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME, null);

            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                expoIdMDocList.add(cur.getString(cur.getColumnIndex(COL_EXPO_ID)));
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return expoIdMDocList;
    }
}
