/*
 * Stores push notifications in the local SQLite table tbl_notif and reads them back for display.
 * Server JSON batches go through insert, which turns each item into ContentValues with
 * docEntityToContentValue and either inserts or updates the row matched by user notification id
 * plus expo id. Read and delete actions only set the isread and isdeleted flags, which the listing
 * and unread-count queries filter on. Every query method first calls checkIfOpen, so callers need
 * not open the database themselves, and the sync cursor comes from getLastMDateNotification.
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column names double as JSON keys for most fields, except expo_id and expo_name, which are read
 * from the JSON keys event_id and event_name.
 */
public class ModelNotif {

    public static final String TBL_NAME = "tbl_notif";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_USER_NOTIFICATION_ID = "user_notification_id";
    public static final String COL_NOTIFICATION_MESSAGE = "notification_message";
    public static final String COL_NOTIFICATION_TITLE = "notification_title";
    public static final String COL_EXPO_NAME = "expo_name";
    public static final String COL_ADDED_DATE = "added_date";
    public static final String COL_ISDELETED = "isdeleted";
    public static final String COL_ISREAD = "isread";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_DATE_TIMESTAMP = "date_timestamp";
    public final String TAG = "MODEL_NOTIF";
    /**
     * Shared helper obtained from the context; db is the writable handle taken from it and
     * reopened on demand.
     */
    private IceDBHelper mHelper;
    private SQLiteDatabase db;

    public ModelNotif(Context c) {
        mHelper = IceDBHelper.getInstance(c);
    }

    public void open() throws SQLException {
        // Both branches fetch a fresh writable handle, so a handle closed elsewhere through
        // close() is replaced rather than reused.
        if (db == null)
            db = mHelper.getWritableDatabase();
        else if (!db.isOpen())
            db = mHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's database rather than only this object's handle; any later call
        // passes through checkIfOpen and reopens it.
        mHelper.close();
    }

    /**
     * Upserts every element of data["data"] in a single transaction. A JSONException skips
     * setTransactionSuccessful, so the whole batch is rolled back. Returns true when the batch was
     * committed. An empty array returns true with nothing written.
     */
    public boolean insert(JSONObject data) {
        long id = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray mJsonArray = data.getJSONArray("data");
            Log.i("---insert->>>>", "insert nofi----->>" + mJsonArray.length());
            // Defaults to "1" when the payload has no last_modified_date, the same value
            // getLastMDateNotification returns for an empty table.
            String lastModifiedDate = "1";
            if (data.has("last_modified_date"))
                lastModifiedDate = String.valueOf(data.getInt("last_modified_date"));

            // nothing to store counts as success
            if (mJsonArray.length() <= 0)
                return true;
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mObj = mJsonArray.getJSONObject(i);
                checkIfOpen();
                // The fresh ContentValues always carry isread and isdeleted as "0", so re-syncing
                // an existing notification through the update branch clears the user's read and
                // deleted flags.
                ContentValues cv = docEntityToContentValue("", mObj, lastModifiedDate);
                // Both ids are read with getString, so an item missing user_notification_id or
                // event_id throws and rolls back the whole batch.
                if (!isNotifExist(mObj.getString(COL_USER_NOTIFICATION_ID), mObj.getString("event_id")))
                    id = db.insert(TBL_NAME, null, cv);
                else
                    db.update(TBL_NAME, cv, COL_USER_NOTIFICATION_ID + "=? AND " + COL_EXPO_ID + " =?", new String[]{mObj.getString(COL_USER_NOTIFICATION_ID), mObj.getString("event_id")});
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

    /**
     * Match requires both ids; the same user notification id under a different expo counts as
     * absent and gets its own row.
     */
    public boolean isNotifExist(String user_notification_id, String expo_id) {
        String sql = "select " + COL_USER_NOTIFICATION_ID + " FROM " + TBL_NAME + " WHERE " + COL_USER_NOTIFICATION_ID + " = ? AND " + COL_EXPO_ID + " = ?";
        Cursor cursor = null;
        boolean ispresent = false;
        try {
            checkIfOpen();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(user_notification_id), String.valueOf(expo_id)});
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
     * Looks up the expo id in tbl_news, not tbl_notif, keyed by news_id; returns an empty string
     * when no news row matches.
     */
    public String getExpoId(String news_id_from_notification) {
        checkIfOpen();
        String sql = "select " + COL_EXPO_ID + " from tbl_news where news_id =?";

        Log.i("getExpoId===>>>>>>", "getExpoId query tbl_news=>" + sql);
        Cursor cc = db.rawQuery(sql, new String[]{String.valueOf(news_id_from_notification)});
        String expoid = "";
        Log.i("getExpoId cc===>>>>>>", "getExpoId cc tbl_news=>" + cc.getCount());
        if (cc.moveToFirst()) {
            expoid = cc.getString(cc.getColumnIndex(COL_EXPO_ID));
            Log.i("expoId=== tbl_news>>>>>>", "expoId=== tbl_news>>>>>>" + expoid);
        }
        cc.close();

        return expoid;
    }

    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }


    /**
     * True when tbl_notif has at least one row.
     */
    public boolean isLoadednotification() {
        // Loads every row just to read the count; the cursor is closed on both paths before
        // returning.
        checkIfOpen();
        String sql = "select * from " + TBL_NAME;
        Cursor cc = db.rawQuery(sql, null);
        Log.i("TBNotification size db", cc.getCount() + "");
        if (cc.getCount() > 0) {
            cc.close();
            return true;
        } else {
            cc.close();
        }

        return false;
    }


    /**
     * The latest stored date. Returns "1" when the table is empty.
     */
    public String getLastMDateNotification() {
        checkIfOpen();
        String lmdate = "1";
        // Ordering descending and taking the first row yields the largest stored value; this
        // becomes the cursor sent on the next sync.
        String sql = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME + " ORDER BY " + COL_LAST_MODIFIED_DATE + " DESC";
        Cursor cc = db.rawQuery(sql, null);
        if (cc.moveToFirst()) {
            lmdate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
            Log.i("ldate===>>>>>>", "" + lmdate);
        }
        cc.close();
        return lmdate;
    }

    /**
     * Returns the user notification ids of soft-deleted rows; on any exception the ids gathered so
     * far are returned, possibly none.
     */
    public ArrayList<String> getDeletedNoti() {
        ArrayList<String> deletedIds = new ArrayList<>();
        try {
            checkIfOpen();
            String sql = "select " + COL_USER_NOTIFICATION_ID + " from " + TBL_NAME + " WHERE " + COL_ISDELETED + " = '1'";
            Log.i("!!!!!!!!!!! ", "Unread Notification count db query====> " + sql);
            Cursor cursor = db.rawQuery(sql, null);
            System.out.println("Unread Notification COUNT : " + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    deletedIds.add("" + cursor.getString(cursor.getColumnIndex(COL_USER_NOTIFICATION_ID)));
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedIds;
    }

    /**
     * Orders maps by the value under one key, case-insensitively using US lowercasing; both maps
     * must hold the key, since a missing value is dereferenced.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase(Locale.US).compareTo(secondValue.toLowerCase(Locale.US));

        }
    }


    /**
     * Only rows not soft-deleted are listed, and GROUP BY user_notification_id collapses rows
     * sharing an id across expos into one entry, newest date_timestamp first. Each map uses the
     * column names as keys; an empty table gives an empty list.
     */
    public ArrayList<Map<String, String>> getAllNotifications() {
        ArrayList<Map<String, String>> data;
        checkIfOpen();
        String MY_QUERY = "SELECT * FROM " + TBL_NAME + " WHERE isdeleted = '0'GROUP BY user_notification_id ORDER BY date_timestamp DESC";

        Cursor cursor = db.rawQuery(MY_QUERY, null);
        data = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Map<String, String> hm = new HashMap<>();

            hm.put("user_notification_id", cursor.getString(cursor.getColumnIndex(COL_USER_NOTIFICATION_ID)));
            hm.put("notification_message", cursor.getString(cursor.getColumnIndex(COL_NOTIFICATION_MESSAGE)));
            hm.put("notification_title", cursor.getString(cursor.getColumnIndex(COL_NOTIFICATION_TITLE)));
            hm.put("added_date", cursor.getString(cursor.getColumnIndex(COL_ADDED_DATE)));
            hm.put("expo_id", cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));
            hm.put("expo_name", cursor.getString(cursor.getColumnIndex(COL_EXPO_NAME)));
            hm.put("isread", cursor.getString(cursor.getColumnIndex(COL_ISREAD)));
            data.add(hm);
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    /**
     * Soft delete: the row stays but disappears from getAllNotifications and the unread count. The
     * match is on user notification id alone, so every expo's copy is flagged; errors are printed
     * and otherwise ignored.
     */
    public void updateDeleted(String user_notification_id) {
        try {
            checkIfOpen();
            ContentValues cv = new ContentValues();
            cv.put(COL_ISDELETED, "1");
            db.update(TBL_NAME, cv,
                    COL_USER_NOTIFICATION_ID + "=?", new String[]{String.valueOf(user_notification_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks every row with this user notification id as read, which lowers
     * getUnreadNotificationCount.
     */
    public void updateNotificationStatus(String user_notification_id) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_ISREAD, "1");
        db.update(TBL_NAME, cv,
                COL_USER_NOTIFICATION_ID + "=?", new String[]{String.valueOf(user_notification_id)});
    }

    /**
     * Overwrites the sync value for one notification id; this can change what
     * getLastMDateNotification reports next.
     */
    public void updateNotificationTimeStamp(String user_notification_id, String lastModifiedDate) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        db.update(TBL_NAME, cv, COL_USER_NOTIFICATION_ID + "=?", new String[]{String.valueOf(user_notification_id)});
    }

    /**
     * Builds the row for insert or update; absent JSON keys become empty strings, while isread and
     * isdeleted are always reset to "0". Any exception is swallowed, so the values put before the
     * failing step are still returned.
     */
    public ContentValues docEntityToContentValue(String notificationId,
                                                 JSONObject jsonObject, String ldate) {
        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {

            if (jsonObject.has("event_id"))
                cv.put(COL_EXPO_ID, jsonObject.getString("event_id"));
            else
                cv.put(COL_EXPO_ID, "");
            if (jsonObject.has(COL_USER_NOTIFICATION_ID))
                cv.put(COL_USER_NOTIFICATION_ID, jsonObject.getString(COL_USER_NOTIFICATION_ID));
            else
                cv.put(COL_USER_NOTIFICATION_ID, "");
            if (jsonObject.has(COL_NOTIFICATION_MESSAGE))
                cv.put(COL_NOTIFICATION_MESSAGE, jsonObject.getString(COL_NOTIFICATION_MESSAGE));
            else
                cv.put(COL_NOTIFICATION_MESSAGE, "");
            if (jsonObject.has(COL_NOTIFICATION_TITLE))
                cv.put(COL_NOTIFICATION_TITLE, jsonObject.getString(COL_NOTIFICATION_TITLE));
            else
                cv.put(COL_NOTIFICATION_TITLE, "");
            if (jsonObject.has(COL_ADDED_DATE))
                cv.put(COL_ADDED_DATE, jsonObject.getString(COL_ADDED_DATE));
            else
                cv.put(COL_ADDED_DATE, "");

            if (jsonObject.has("event_name"))
                cv.put(COL_EXPO_NAME, jsonObject.getString("event_name"));
            else
                cv.put(COL_EXPO_NAME, "");

            cv.put(COL_ISREAD, "0");
            cv.put(COL_ISDELETED, "0");
            cv.put(COL_LAST_MODIFIED_DATE, ldate);
            // Parses added_date in the device's default time zone; for example "2021-03-01
            // 10:00:00" becomes that instant's epoch milliseconds divided by 1000, stored as a
            // string of seconds.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
            // When added_date is absent or in another format, parsing throws here, so
            // date_timestamp is left out of the row while the earlier fields remain.
            Date date = formatter.parse(jsonObject.getString(COL_ADDED_DATE));
            long output = date.getTime() / 1000L;
            cv.put(COL_DATE_TIMESTAMP, output + "");
            Log.i("---insert->>>>", "insert nofi----->>" + jsonObject.getString(COL_NOTIFICATION_TITLE));

        } catch (Exception e) {
        }

        return cv;

    }
    
    /**
     * Every public accessor calls this first, so the handle is lazily opened or reopened after
     * close().
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen())
            open();
    }

    /**
     * Hard delete by user notification id, removing every expo's row with that id.
     */
    public void deletefromTBNotification(String columnId) {
        checkIfOpen();
        String sql = "delete from tbl_notif where user_notification_id = ?";
        db.execSQL(sql, new Object[]{String.valueOf(columnId)});
    }

    /**
     * Removes every row, with the same effect as removeAllRecords but through raw SQL.
     */
    public void deletefromTBNotification() {
        checkIfOpen();
        String sql = "delete from tbl_notif";
        db.execSQL(sql);
    }

    public List<String> getexpoIdlist(String shid) {
        checkIfOpen();
        List<String> hlist = new ArrayList<>();
        Cursor ch = null;
        try {
            // Reads expo_id from every row, duplicates included, with no filter on the argument.
            String MY_QUERY = "SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME;

            ch = db.rawQuery(MY_QUERY, null);


            ch.moveToFirst();
            while (!ch.isAfterLast()) {
                hlist.add(ch.getString(ch.getColumnIndex(COL_EXPO_ID)));
                ch.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ch != null)
                ch.close();
        }
        return hlist;
    }

    public int getUnreadNotificationCount() {
        int unreadcount = 0;
        Cursor cursor = null;
        try {
            checkIfOpen();
            // Counts GROUP BY groups, so rows sharing a user notification id count once; for
            // example, two unread rows with id 7 plus one with id 9 give 2.
            String sql = "SELECT * FROM " + TBL_NAME + " WHERE isdeleted = '0' AND " + COL_ISREAD + "='0'GROUP BY " + COL_USER_NOTIFICATION_ID + " ORDER BY " + COL_DATE_TIMESTAMP + " DESC";

            Log.i("!!!!!!!!!!! ", "Unread Notification count db query====> " + sql);
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                System.out.println("Unread Notification COUNT : " + cursor.getCount());
                // Stays 0 when no row matches or when the query throws.
                unreadcount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return unreadcount;
    }
}
