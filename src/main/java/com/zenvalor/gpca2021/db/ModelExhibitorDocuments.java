/*
 * Keeps a local SQLite table of exhibitor documents keyed by document id and event id, filled from
 * a JSON "data" array and read back for one exhibitor. insert runs a transactional upsert and
 * converts each element through docEntityToContentValue. That method also sets doc_status to "1"
 * or "0" depending on whether the document's file already exists in the app's external documents
 * directory. updateDownloadStatus changes that flag later, while getLastMDate and
 * updateLastModifiedDateExhibitorDoc read and write the stored last-modified marker. Methods open
 * the writable handle lazily through checkIfOpen or open().
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelExhibitorDocuments {
    public static final String TBL_NAME = "tbl_exb_document";

    public static final String COL_ID = "_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_EXB_DOCUMENT_ID = "exb_document_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_SHORT_DESCRIPTION = "short_description";
    public static final String COL_DOCUMENT_TYPE = "document_type";
    public static final String COL_DOCUMENT_FILE = "document_file";
    public static final String COL_TITLE = "title";
    public static final String COL_STATUS = "status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    /**
     * Local flag of "1" or "0" saying whether the file is on the device; it is derived locally,
     * never copied from the JSON.
     */
    public static final String COL_DOC_STATUS = "doc_status";

    private IceDBHelper mHelper;
    private SQLiteDatabase db;

    public final String TAG = "MODEL_EXB_DOCUMENT";

    public ModelExhibitorDocuments(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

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

    private void checkIfOpen() {
        //open if previously closed
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * Upserts every element of "data" in one transaction. A JSONException skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch and false is returned.
     * The finally block also runs on the early return for an empty array.
     */
    public boolean insert(JSONObject jsonObject, Context mContext) {

        long retVal = 0;
        JSONArray jsonArray;
        try {
            checkIfOpen();
            // The transaction begins before the array is read, so a missing "data" key also ends
            // in a rollback.
            db.beginTransaction();
            jsonArray = jsonObject.getJSONArray("data");
            Log.i("---insert->>>>", "insert doc----->>" + jsonArray.length());

            // Defaults to "1" when the key is absent, and getLastMDate uses the same default.
            String lastModifiedDate = "1";

            if (jsonObject.has("last_modified_date")) {
                lastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));
            }

            if (jsonArray.length() <= 0) {
                return true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject brochure_jsonObject = jsonArray.getJSONObject(i);
                checkIfOpen();

                ContentValues cv = docEntityToContentValue("", brochure_jsonObject, lastModifiedDate, mContext);
                // getString requires exb_document_id and event_id; a missing key throws and rolls
                // back the whole batch.
                if (!isDocExist(brochure_jsonObject.getString(COL_EXB_DOCUMENT_ID), brochure_jsonObject.getString(COL_EVENT_ID))) {
                    retVal = db.insert(TBL_NAME, null, cv);
                } else {
                    // Unlike the brand table, updates also assign retVal here, as a count of rows
                    // changed.
                    retVal = db.update(TBL_NAME, cv, COL_EXB_DOCUMENT_ID + "=? AND " + COL_EVENT_ID + " =?", new String[]{brochure_jsonObject.getString(COL_EXB_DOCUMENT_ID), brochure_jsonObject.getString(COL_EVENT_ID)});
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            retVal = 0;
        } finally {
            db.endTransaction();
        }

        // For the elements [existing, new], the last write is an insert that gives a row id, so
        // the result is true. A final update of one row gives 1, also true. After a rollback
        // retVal is 0, giving false.
        if (retVal != 0) {
            return retVal != -1;
        }
        return false;
    }


    /**
     * Copies each document field into its column, using "" for absent keys, then derives
     * doc_status from the local file; the id argument is not read.
     */
    public ContentValues docEntityToContentValue(String id, JSONObject jsonObject, String lastModifiedDate, Context mContext) {
        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {
            if (jsonObject.has(COL_EVENT_ID)) {
                cv.put(COL_EVENT_ID, jsonObject.getString(COL_EVENT_ID));
            } else {
                cv.put(COL_EVENT_ID, "");
            }
            if (jsonObject.has(COL_EXB_DOCUMENT_ID)) {
                cv.put(COL_EXB_DOCUMENT_ID, jsonObject.getString(COL_EXB_DOCUMENT_ID));
            } else {
                cv.put(COL_EXB_DOCUMENT_ID, "");
            }

            if (jsonObject.has(COL_EXHIBITOR_ID)) {
                cv.put(COL_EXHIBITOR_ID, jsonObject.getString(COL_EXHIBITOR_ID));
            } else {
                cv.put(COL_EXHIBITOR_ID, "");
            }
            if (jsonObject.has(COL_SHORT_DESCRIPTION)) {
                cv.put(COL_SHORT_DESCRIPTION, jsonObject.getString(COL_SHORT_DESCRIPTION));
            } else {
                cv.put(COL_SHORT_DESCRIPTION, "");
            }
            if (jsonObject.has(COL_DOCUMENT_TYPE)) {
                cv.put(COL_DOCUMENT_TYPE, jsonObject.getString(COL_DOCUMENT_TYPE));
            } else {
                cv.put(COL_DOCUMENT_TYPE, "");
            }

            if (jsonObject.has(COL_DOCUMENT_FILE)) {
                cv.put(COL_DOCUMENT_FILE, jsonObject.getString(COL_DOCUMENT_FILE));
            } else {
                cv.put(COL_DOCUMENT_FILE, "");
            }

            String imgUrl = jsonObject.has(COL_DOCUMENT_FILE) ? jsonObject.getString(COL_DOCUMENT_FILE) : "";
            String documentType = jsonObject.has(COL_DOCUMENT_TYPE) ? jsonObject.getString(COL_DOCUMENT_TYPE) : "";



            // Takes the last path segment, so "a/b/report.pdf" gives "report.pdf". It passes that
            // through Utils.getFileName and appends the result directly to the external documents
            // directory path string.
            if (imgUrl.length() > 0) {
                System.out.println("Document path" + imgUrl);
                String img_t_arr[] = imgUrl.split("/");
                String img = img_t_arr[img_t_arr.length - 1];
                img = Utils.getFileName(img);

                // If getExternalFilesDir returns null, toString throws and the empty catch
                // swallows it, which leaves doc_status, status, title and last_modified_date out
                // of cv.
                String path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + img;
                System.out.println("Document file" + path);
                if (Utils.chkIsFileExist(path)) {
                    cv.put(COL_DOC_STATUS, "1");
                } else {
                    cv.put(COL_DOC_STATUS, "0");
                }
            } else {
                cv.put(COL_DOC_STATUS, "0");
            }
            if (jsonObject.has(COL_STATUS)) {
                cv.put(COL_STATUS, jsonObject.getString(COL_STATUS));
            } else {
                cv.put(COL_STATUS, "");
            }
            if (jsonObject.has(COL_TITLE)) {
                cv.put(COL_TITLE, jsonObject.getString(COL_TITLE));
            } else {
                cv.put(COL_TITLE, "");
            }
            cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        } catch (Exception e) {
        }
        return cv;
    }

    /**
     * Passes no where clause, so every row in the table gets the new value, across all exhibitors
     * and events.
     */
    public void updateLastModifiedDateExhibitorDoc(String last_modified_date_txt) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, last_modified_date_txt);
        db.update(TBL_NAME, cv, null, new String[]{});
        Log.i("====> Updating lmd", "last modified date updated in Exhibitor table" + last_modified_date_txt);
    }

    /**
     * Matches on the document id within one event, so the same document id under another event
     * counts as a separate row. Query errors are logged and count as not found.
     */
    public boolean isDocExist(String doc_id, String event_id) {
        boolean isExist = false;
        String select_query =
                "select " + COL_EXB_DOCUMENT_ID + " " +
                        "FROM " + TBL_NAME + " " +
                        "WHERE " + COL_EXB_DOCUMENT_ID + " = ? " +
                        "AND " + COL_EVENT_ID + " = ?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(select_query, new String[]{doc_id, event_id});
            if (cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            isExist = false; // not exist
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Returns only rows with status '1', newest first by numeric document id. The CAST makes "10"
     * sort above "9", which plain text ordering would not.
     */
    public ArrayList<Map<String, String>> getExhibitorDocument(String exhibitor_id, String event_id) {
        checkIfOpen();
        String sql = "SELECT * FROM " + TBL_NAME +
                " WHERE " + COL_EXHIBITOR_ID + " =? AND " + COL_EVENT_ID + "=? " +
                "AND " + COL_STATUS + "='1' ORDER BY CAST (" + COL_EXB_DOCUMENT_ID + " AS Integer) DESC";

        Cursor cursor = db.rawQuery(sql, new String[]{exhibitor_id, event_id});
        final ArrayList<Map<String, String>> eventExbDocument = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Map<String, String> doc_map = new HashMap<>();
            doc_map.put(COL_EXB_DOCUMENT_ID, cursor.getString(cursor.getColumnIndex(COL_EXB_DOCUMENT_ID)));
            doc_map.put(COL_DOCUMENT_FILE, cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_FILE)));
            doc_map.put(COL_DOCUMENT_TYPE, cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
            doc_map.put(COL_SHORT_DESCRIPTION, cursor.getString(cursor.getColumnIndex(COL_SHORT_DESCRIPTION)));
            doc_map.put(COL_TITLE, cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            doc_map.put(COL_DOC_STATUS, cursor.getString(cursor.getColumnIndex(COL_DOC_STATUS)));

            eventExbDocument.add(doc_map);
        }
        cursor.close();
        return eventExbDocument;
    }

    /**
     * Returns the marker from the first matching row, or "1" when the exhibitor has no rows for
     * that event. Rows written by one insert call share one value.
     */
    public String getLastMDate(String exhibitor_id, String event_id) {
        open();
        String last_modified_date_txt = "1";
        String sql = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME +
                " WHERE " + COL_EXHIBITOR_ID + " = ? " +
                "AND " + COL_EVENT_ID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{exhibitor_id, event_id});
        if (cursor.moveToFirst()) {
            last_modified_date_txt = cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIED_DATE));
            Log.i("ldate===>>>>>>", "" + last_modified_date_txt);
        }
        cursor.close();
        return last_modified_date_txt;
    }

    /**
     * event_id is not part of the match, so the flag changes on every row with this document id in
     * all events.
     */
    public void updateDownloadStatus(String document_id, String status) {
        checkIfOpen();
        db = mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_DOC_STATUS, status);
        db.update(TBL_NAME, cv, COL_EXB_DOCUMENT_ID + "=?", new String[]{document_id});
    }

    /**
     * Calls open() directly, which has the same effect as checkIfOpen: it reopens only a missing
     * or closed handle.
     */
    public void removeAllRecords() {
        open();
        db.delete(TBL_NAME, null, null);
    }
}
