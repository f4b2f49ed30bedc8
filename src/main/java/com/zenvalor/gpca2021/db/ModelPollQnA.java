/*
 * Caches poll questions per event and session in the local SQLite table tbl_poll_qna. A server
 * batch goes through insert, which keeps questions whose status is "1" and deletes all others,
 * keyed by question id plus the caller's event and session ids. Readers return rows as string
 * maps, updateAnswer records the chosen option, and getLastMDateQuestion supplies the sync cursor
 * per session and event. Each method calls open first, which reopens the handle when needed.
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

public class ModelPollQnA {

	/**
	 * Helper obtained from the context; db is the writable handle taken from it and reopened by
	 * open.
	 */
	private IceDBHelper dbInstaceOld;
	private SQLiteDatabase db;

	public final String TAG = "MODEL_POLL_QNA";
	public static final String TBL_NAME = "tbl_poll_qna";

	public static final String COL_ID = "_id";
	public static final String COL_SESSION_ID = "session_id";
	public static final String COL_EVENT_ID = "event_id";
	public static final String COL_QUESTION_ID = "question_id";
    public static final String COL_QUESTION = "question";
    public static final String COL_OPTIONS = "option";
    public static final String COL_ANSWER = "answer_option_value";
    public static final String COL_STATUS = "status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

	public ModelPollQnA(Context c) {
		dbInstaceOld = IceDBHelper.getInstance(c);
	}

	public void open() throws SQLException {
		if (db == null)
			db = dbInstaceOld.getWritableDatabase();
		else if (!db.isOpen())
			db = dbInstaceOld.getWritableDatabase();
	}

	/**
	 * Closes the helper's database; the next method call reopens it through open.
	 */
	public void close() {
		dbInstaceOld.close();
	}

	/**
	 * eventID and sessionID come from the caller, not from the JSON. Items whose status is "1" are
	 * upserted. Any other status, or no status, removes the question. A JSONException rolls back
	 * the whole batch. Returns true when the batch was committed.
	 */
	public boolean insert(JSONObject data, String eventID, String sessionID) {
		long id = 0;
		try {
			open();
			db.beginTransaction();
			JSONArray mJsonArray = data.getJSONArray("data");
			Log.i("---insert->>>>", "insert nofi----->>"
					+ mJsonArray.length());
            // Defaults to "1" when the payload carries no last_modified_date, matching the
            // fallback of getLastMDateQuestion.
            String lastModifiedDate = "1";
            if(data.has("last_modified_date"))
                lastModifiedDate=String.valueOf(data.getInt("last_modified_date"));

            Log.i("insert--->>", "->>>" + lastModifiedDate);
			// nothing to store counts as success
			if (mJsonArray.length() <= 0)
				return true;
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mObj = mJsonArray.getJSONObject(i);
		        String isActive = "";
		        if (mObj.has("status"))
		            isActive = mObj.getString("status");
		        if (isActive.equals("1")) {
		        	ContentValues cv = docEntityToContentValue(mObj, lastModifiedDate, eventID, sessionID);
		            // The existence check uses the caller's event and session ids, so the same
		            // question id in another session is a separate row.
		            if (!isQuestionExist(mObj.getString(COL_QUESTION_ID), eventID, sessionID))
		                id = db.insert(TBL_NAME, null, cv);
		            else
		                id = db.update(TBL_NAME, cv, COL_QUESTION_ID + "=? AND "
		                        + COL_EVENT_ID + " =? AND " + COL_SESSION_ID
		                        + "=?", new String[]{mObj.getString(COL_QUESTION_ID),
		                        String.valueOf(eventID), String.valueOf(sessionID)});
		        } else {
		            // An inactive question that is not stored needs no action; id is set only as a
		            // placeholder result.
		            if (!isQuestionExist(mObj.getString(COL_QUESTION_ID), eventID, sessionID))
		                id = 1;
		            else
		                id = db.delete(
		                        TBL_NAME,
		                        COL_QUESTION_ID + "=? AND " + COL_EVENT_ID + " =? AND " + COL_SESSION_ID
		                                + "=?", new String[]{mObj.getString(COL_QUESTION_ID),
		                        String.valueOf(eventID), String.valueOf(sessionID)});
		        }
			}
			db.setTransactionSuccessful();
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public boolean isQuestionExist(String question_id, String event_id, String session_id) {
		String sql = "select " + COL_QUESTION_ID + " FROM " + TBL_NAME
				+ " WHERE " + COL_QUESTION_ID + " = ?"
				+ " AND " + COL_EVENT_ID + " = ?"
				+ " AND " + COL_SESSION_ID
				+ "=?";
		Cursor cursor = null;
		boolean ispresent = false;
		try {
			open();
			cursor = db.rawQuery(sql, new String[]{String.valueOf(question_id),
					String.valueOf(event_id), String.valueOf(session_id)});
			if (cursor.moveToFirst())
				ispresent = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return ispresent;
	}

	/**
	 * Matches on question id alone, so the answer is written to that question in every event and
	 * session. Returns true only when at least one row changed; an unknown id or an exception
	 * returns false.
	 */
	public boolean updateAnswer(String question_id, String anstext) {
		long retval = 0;
        try {
            System.out.println("Update answer notid--" + question_id);
            System.out.println("Update answer text--" + anstext);
            open();
            ContentValues cv = new ContentValues();
            cv.put(COL_ANSWER, anstext);
            retval = db.update(TBL_NAME, cv,
                    COL_QUESTION_ID + "=?", new String[]{String.valueOf(question_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (retval != 0 && retval != -1)
            return true;
        else
            return false;
	}

	/**
	 * Scoped to one session and event; descending order makes the first row the largest stored
	 * value, and "1" is returned when none is stored.
	 */
	public String getLastMDateQuestion(String session_id, String expoid) {
		open();
		String lmdate = "1";

		String sql = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME + " WHERE " + COL_SESSION_ID + " = ?" + " AND " + COL_EVENT_ID + " = ?" + " ORDER BY " + COL_LAST_MODIFIED_DATE + " DESC";
		Cursor cc = db.rawQuery(sql, new String[]{String.valueOf(session_id), String.valueOf(expoid)});
		if (cc.moveToFirst()) {
			lmdate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
			Log.i("ldate===>>>>>>", "" + lmdate);
		}
		cc.close();
		return lmdate;
	}

	/**
	 * Event and session ids come from the arguments, and absent or JSON-null fields become empty
	 * strings. Any exception is swallowed and the partly filled values are returned.
	 */
	public ContentValues docEntityToContentValue(JSONObject jsonObject, String ldate,
                                                 String eventId, String sessionId) {
       
        Log.i("docEntityToContent-->>", "->>>" + ldate);

		ContentValues cv = new ContentValues();
		try {

		    cv.put(COL_EVENT_ID, eventId);
		    cv.put(COL_SESSION_ID, sessionId);

		    if (jsonObject.has(COL_QUESTION_ID) && !jsonObject.isNull(COL_QUESTION_ID))
		        cv.put(COL_QUESTION_ID, jsonObject.getString(COL_QUESTION_ID));
		    else
		        cv.put(COL_QUESTION_ID, "");

		    if (jsonObject.has(COL_QUESTION) && !jsonObject.isNull(COL_QUESTION))
		        cv.put(COL_QUESTION, jsonObject.getString(COL_QUESTION));
		    else
		        cv.put(COL_QUESTION, "");

		    if (jsonObject.has(COL_ANSWER) && !jsonObject.isNull(COL_ANSWER))
		        cv.put(COL_ANSWER, jsonObject.getString(COL_ANSWER));
		    else
		        cv.put(COL_ANSWER, "");

		    if (jsonObject.has(COL_STATUS) && !jsonObject.isNull(COL_STATUS))
		        cv.put(COL_STATUS, jsonObject.getString(COL_STATUS));
		    else
		        cv.put(COL_STATUS, "");

		    if (jsonObject.has(COL_OPTIONS) && !jsonObject.isNull(COL_OPTIONS))
		        cv.put(COL_OPTIONS, jsonObject.getJSONArray(COL_OPTIONS).toString());
		    else
		        cv.put(COL_OPTIONS, "");
            
            cv.put(COL_LAST_MODIFIED_DATE, ldate);
            // Runs after all puts, so an exception here, such as a missing notification_title key,
            // leaves the row values complete.
            Log.i("---insert->>>>", "insert nofi----->>" + jsonObject.getString(ModelNotif.COL_NOTIFICATION_TITLE));

		} catch (Exception e) {
		}

		return cv;

	}

	public ArrayList<Map<String, String>> getAllPollQuestions(String session_id, String event_id) {

		ArrayList<Map<String, String>> data;
		open();
		String MY_QUERY = "SELECT * FROM " + TBL_NAME + " WHERE "
				+ COL_SESSION_ID + " =?"
				+ " AND " + COL_EVENT_ID
				+ "=? ORDER BY CAST (" + COL_QUESTION_ID + " AS Integer) DESC";

        System.out.println("query getAllPollQuestions-->"+MY_QUERY);

		// Rows of every status are returned, keyed by column name; an empty result gives an empty
		// list.
		Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(session_id), String.valueOf(event_id)});
		data = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Map<String, String> hm = new HashMap<>();

			hm.put(COL_EVENT_ID,
					cursor.getString(cursor.getColumnIndex(COL_EVENT_ID)));
			hm.put(COL_QUESTION_ID,
					cursor.getString(cursor.getColumnIndex(COL_QUESTION_ID)));
			hm.put(COL_QUESTION,
					cursor.getString(cursor.getColumnIndex(COL_QUESTION)));
			hm.put(COL_OPTIONS, cursor.getString(cursor.getColumnIndex(COL_OPTIONS)));
			hm.put(COL_ANSWER,
					cursor.getString(cursor.getColumnIndex(COL_ANSWER)));
			hm.put(COL_SESSION_ID, cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
            hm.put(COL_LAST_MODIFIED_DATE,
                    cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIED_DATE)));
            hm.put(COL_STATUS,cursor.getString(cursor.getColumnIndex(COL_STATUS)));


			data.add(hm);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	/**
	 * Only active questions (status '1') match. If several rows match, the last one read
	 * overwrites the earlier values; no match returns an empty map.
	 */
	public Map<String, String> getPollQuestionOptions(String  session_id, String event_id, String question_id) {
		open();
		Map<String, String> hm = new HashMap<>();
		
		
		
		String MY_QUERY = "SELECT * FROM " + TBL_NAME + " WHERE "
				+ COL_SESSION_ID + " =?"
				+ " AND " + COL_EVENT_ID
				+ "=?"
				+ " AND " + COL_QUESTION_ID
				+ "=?"
				+ " AND " + COL_STATUS 
				+ "='1'"
				+ " ";
		
		Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(session_id),
				String.valueOf(event_id), String.valueOf(question_id)});
		System.out.println("getPollQuestion query---"+MY_QUERY);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			hm.put(COL_QUESTION,
					cursor.getString(cursor.getColumnIndex(COL_QUESTION)));
			hm.put(COL_OPTIONS,
					cursor.getString(cursor.getColumnIndex(COL_OPTIONS)));
			hm.put(COL_SESSION_ID,
					cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
			

			cursor.moveToNext();
		}
		cursor.close();
		return hm;
		
	}

	/**
	 * Deletes every cached question across all events and sessions.
	 */
	public void removeAllRecords() {
		open();
		db.delete(TBL_NAME, null, null);
	}
}
