/*
 * Keeps a local SQLite copy of menu categories per event, kept in step with server JSON. insert
 * applies a batch, using isCategoryExist to choose between insert, update and delete for each
 * entry, and docEntityToContentValue to map each entry to column values. The two getAllCategories
 * methods read rows back as maps keyed by the JSON field names. All of these share the db handle,
 * and each one calls open() before using it, so callers need no set order of calls.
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

public class ModelMenuCategories {

	public final String TAG = "MODEL_MENU_CATEGORIES";

	// Database fields
	private SQLiteDatabase db;
	private IceDBHelper mHelper;

	public static final String TBL_NAME = "tbl_menu_categories";
	public static final String COL_ID = "_id";
	public static final String COL_EVENT_ID = "event_id";
	public static final String COL_MENU_CATEGORY_ID = "menu_category_id";
	public static final String COL_MENU_CATEGORY_NAME = "menu_category_name";
	public static final String COL_SHOW_BY_CATEGORY_ID = "show_by_category_id";
	public static final String COL_STATUS = "status";
	public static final String COL_MENU_CATEGORY_SLUG = "menu_category_slug";
	public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

	public ModelMenuCategories(Context context) {
		mHelper = IceDBHelper.getInstance(context);
	}

	/**
	 * Gets a writable handle on first use, and again whenever the held handle is no longer open.
	 */
	public void open() throws SQLException {
		if (db == null) {
			db = mHelper.getWritableDatabase();
		} else if (!db.isOpen()) {
			db = mHelper.getWritableDatabase();
		}
	}

	public void close() {
		mHelper.close();
	}

	/**
	 * Applies one server batch in a single transaction: rows with status "1" are inserted or
	 * updated, and any other status deletes the row. A JSONException anywhere skips
	 * setTransactionSuccessful, so the whole batch rolls back. Returns true when it was committed.
	 */
	public boolean insert(JSONObject json_post) {
		long result = 0;
		try {
			open();
			db.beginTransaction();
			JSONArray array_objects = json_post.getJSONArray("xp_menu_category");
			Log.i("---insert->>>>",
					"xp_menu_category Array----->>" + array_objects.length());
			String event_id = "";
			// Used when the batch has no last_modified_date; otherwise the integer is stored as
			// text, e.g. 42 becomes "42" on every row of the batch.
			String latestModifiedDate = "1";
			if (json_post.has("last_modified_date")) {
				latestModifiedDate = String.valueOf(json_post
						.getInt("last_modified_date"));
			}
			if(array_objects.length()>0){
			for (int i = 0; i < array_objects.length(); i++) {
				JSONObject obj = array_objects.getJSONObject(i);
				open();
				

				// Missing or JSON-null event_id becomes "", which later stops an update of an
				// existing row.
				if (obj.has("event_id")
						&& !obj.isNull("event_id")) {
					event_id = obj
							.getString("event_id");
				} else {
					event_id = "";
				}
				String status = "";
				if (obj.has("status")
						&& !obj.isNull("status")) {
					status = obj.getString("status");
				}

				// The whole entry is mapped, status included, before the action is chosen, so an
				// inserted or updated row keeps the status value it arrived with.
				ContentValues values = docEntityToContentValue("", obj,
						latestModifiedDate);
				if (status.equalsIgnoreCase("1")) {
					// Both keys are read with getString, so an entry lacking menu_category_id or
					// event_id throws JSONException here and the whole batch rolls back. Example:
					// {"menu_category_id":"5","event_id":"9","status":"1"} inserts when no 5/9 row
					// exists and updates it otherwise.
					if (!isCategoryExist(obj.getString("menu_category_id"),obj.getString("event_id"))) {
						result = db.insert(TBL_NAME, null,
								values);
					} else {
						if (!event_id.equalsIgnoreCase("")) {
							db.update(TBL_NAME,
									values,
									"menu_category_id=? AND event_id=?",
									new String[] { obj.getString("menu_category_id"), event_id });
						}
					}
				} else {
					// Any status other than "1" (including a missing one, seen as "") removes the
					// matching row; nothing happens if no such row exists.
					if (isCategoryExist(obj.getString("menu_category_id"),obj.getString("event_id"))) {
						db.delete(TBL_NAME,
								"menu_category_id=? AND event_id=?",
								new String[] { obj.getString("menu_category_id"), event_id });
					}
				}
			}
			// Reached only after every entry was processed without a JSONException.
			db.setTransactionSuccessful();
			return true;
			} else {
				// An empty list counts as success, without committing the transaction
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the transaction begun above is always ended; without
			// setTransactionSuccessful it rolls back.
			db.endTransaction();
		}
		return false;
	}

	/**
	 * A row matches only when both ids are equal as text; any exception is logged and reported as
	 * not found.
	 */
	public boolean isCategoryExist(String menu_category_id,String event_id) {
		String query = "select menu_category_id FROM " + TBL_NAME
				+ " WHERE menu_category_id = ? AND event_id = ?";
		Cursor cursor = null;
		try {
			open();
			cursor = db.rawQuery(query, new String[] { String.valueOf(menu_category_id), String.valueOf(event_id) });
			// moveToFirst is true only if at least one row matched.
			return cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Every column gets a value: each missing key becomes "", and menu_category_name is trimmed.
	 * If reading a field throws, the values filled so far are returned and the later columns are
	 * left out.
	 */
	public ContentValues docEntityToContentValue(String tableName,
			JSONObject jObj, String latestModifiedDate) {
		Log.i("---insert->>>>cv", "->>>" + jObj.toString());
		ContentValues values = new ContentValues();
		try {
			
			if (jObj.has("event_id")) {
				values.put(COL_EVENT_ID, jObj.getString("event_id"));
			} else {
				values.put(COL_EVENT_ID, "");
			}

			if (jObj.has("menu_category_id")) {
				values.put(COL_MENU_CATEGORY_ID,
						jObj.getString("menu_category_id"));
			} else {
				values.put(COL_MENU_CATEGORY_ID, "");
			}
			if (jObj.has("menu_category_name")) {
				values.put(COL_MENU_CATEGORY_NAME,
						jObj.getString("menu_category_name").trim());
			} else {
				values.put(COL_MENU_CATEGORY_NAME, "");
			}

			if (jObj.has("show_by_category_id")) {
				values.put(COL_SHOW_BY_CATEGORY_ID,
						jObj.getString("show_by_category_id"));
			} else {
				values.put(COL_SHOW_BY_CATEGORY_ID, "");
			}
			if (jObj.has("status")) {
				values.put(COL_STATUS, jObj.getString("status"));
			} else {
				values.put(COL_STATUS, "");
			}
			if (jObj.has("menu_category_slug")) {
				values.put(COL_MENU_CATEGORY_SLUG,
						jObj.getString("menu_category_slug"));
			} else {
				values.put(COL_MENU_CATEGORY_SLUG, "");
			}
			
			// Rows carry the batch-level date, not one per entry.
			values.put(COL_LAST_MODIFIED_DATE, latestModifiedDate);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
	
	/**
	 * Deletes every row for every event; no transaction is used.
	 */
	public void removeAllRecords() {
		open();
		db.delete(TBL_NAME, null, null);
	}
	
    /**
     * Returns one map per row of the event, ordered by menu_category_id descending; an event with
     * no rows gives an empty list.
     */
    public ArrayList<Map<String, String>> getAllCategories(String eventId) {
        open();
        String query;
        query = "select * FROM " + TBL_NAME + " WHERE " +COL_EVENT_ID + " =?" + " ORDER BY menu_category_id DESC";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(eventId) });
        ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
        if (cursor != null) {
            System.out.println("Cursor ----------" + cursor.getCount());
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("event_id",cursor.getString(cursor.getColumnIndex(COL_EVENT_ID)));
                map.put("menu_category_id",cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_ID)));
                map.put("menu_category_name",cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_NAME)));
                map.put("show_by_category_id",cursor.getString(cursor.getColumnIndex(COL_SHOW_BY_CATEGORY_ID)));
                map.put("status",cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                map.put("menu_category_slug",cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_SLUG)));

                result.add(map);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            System.out.println("Cursor ----------null");
        }
        return result;
    }
	
	/**
	 * Scans all rows of the event and keeps the one whose slug equals the argument, ignoring case.
	 * If several rows match, each overwrites the map, so the last one read wins. If none match,
	 * the map is empty. The slug must be non-null, as equalsIgnoreCase is called on it.
	 */
	public Map<String, String> getAllCategories(String eventId,String menu_category_slug) {
		open();
		String query;
		query = "select * FROM " + TBL_NAME + " WHERE " +COL_EVENT_ID + " =?" + " ORDER BY menu_category_id DESC";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(eventId) });
		Map<String, String> result = new HashMap<String, String>();
		if (cursor != null) {
			System.out.println("Cursor ----------" + cursor.getCount());
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// The comparison is made in Java rather than SQL, so case-insensitive matching
				// does not depend on the column's collation.
				if(menu_category_slug.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_SLUG)))){
					result.put("event_id",cursor.getString(cursor.getColumnIndex(COL_EVENT_ID)));
					result.put("menu_category_id",cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_ID)));
					result.put("menu_category_name",cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_NAME)));
					result.put("show_by_category_id",cursor.getString(cursor.getColumnIndex(COL_SHOW_BY_CATEGORY_ID)));
					result.put("status",cursor.getString(cursor.getColumnIndex(COL_STATUS)));
					result.put("menu_category_slug",cursor.getString(cursor.getColumnIndex(COL_MENU_CATEGORY_SLUG)));
				}
				cursor.moveToNext();
			
			}
			cursor.close();
		} else {
			System.out.println("Cursor ----------null");
		}
		return result;
	}
	
	
}
