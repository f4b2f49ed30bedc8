/*
 * Stores service entries for events in a SQLite table, one row per service and event, with the
 * name, document URL, type, size, download flag, local path and favourite flag. Sync batches
 * arrive as JSON objects whose xp_services array is written inside one transaction, either by
 * insert or by updateOrInsertServices; the second also deletes entries whose status is not "1" and
 * clears their favourites through ModelAllFavorites. Most methods call checkIfOpen first, so
 * callers need not call open themselves. Reads return maps keyed like the JSON fields, and the
 * favourite flag in the lists comes from ModelAllFavorites rather than from this table.
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zenvalor.gpca2021.utils.CryptUtils;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelServices {

    public final String TAG = "MODEL_SERVICES";
    public static final String TBL_NAME = "tbl_services";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SERVICE_ID = "service_id";
    public static final String COL_SERVICE_NAME = "service_name";
    public static final String COL_SERVICE_DOCUMENT = "service_document";
    public static final String COL_DOCUMENT_TYPE = "document_type";
    public static final String COL_DOC_SIZE = "doc_size";
    /**
     * Written as the string "0" when a row is inserted; the update branch of
     * updateOrInsertServices leaves it as stored.
     */
    public static final String COL_IS_FAVOURITE = "is_favourite";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    /**
     * "1" when the document file was already on disk at the moment the row was written, "0"
     * otherwise or when there is no document; updateDownloadStatus can change it later.
     */
    public static final String COL_DOC_STATUS = "doc_status";
    /**
     * Only updateLocalPathById fills this, so rows start without it and reads can return null.
     */
    public static final String COL_DOC_LOCAL_PATH = "doc_local_path";

    /**
     * Writable handle opened lazily; null until open or checkIfOpen runs, and replaced when found
     * closed.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    Context mContext;
    /**
     * Favourites live in a separate model: list reads take their is_favourite value from it, and
     * deletions in updateOrInsertServices remove matching entries from it.
     */
    ModelAllFavorites dbAllFavorites;

    public ModelServices(Context mContext) {
        this.mContext = mContext;
        mHelper = IceDBHelper.getInstance(this.mContext);
        dbAllFavorites = new ModelAllFavorites(this.mContext);
    }

    /**
     * Opens a writable handle only when none exists or the previous one is closed, so repeated
     * calls reuse the same handle.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper but keeps the db reference; since that handle then reports not
     * open, the next checkIfOpen reopens it.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Writes a full sync batch: each xp_services entry becomes a row, inserted when its service_id
     * and event_id pair is new and updated otherwise, all in one transaction. A missing
     * xp_services array or a non-integer last_modified_date throws JSONException, which skips
     * setTransactionSuccessful, so the batch rolls back and false is returned.
     */
    public boolean insert(JSONObject jsonObj) {
        long retVal = 0;
        try {

            try {
                checkIfOpen();

                // Everything up to setTransactionSuccessful belongs to one transaction; the
                // finally block always ends it, and it commits only if that call was reached.
                db.beginTransaction();

                JSONArray json_array = jsonObj.getJSONArray("xp_services");
                Log.i("---insert-xp_session>>>>", "----->>" + json_array.length());
                String LastModifiedDate;
                if (jsonObj.has("last_modified_date")) {

                    // The batch-level value is read as an int and stored as its decimal text, e.g.
                    // 42 becomes "42"; every row of the batch gets the same value.
                    LastModifiedDate = String.valueOf(jsonObj.getInt("last_modified_date"));

                } else {
                    LastModifiedDate = "";
                }

                // An empty array returns true at once; the finally still ends the transaction,
                // with nothing written.
                if (json_array.length() > 0) {
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject jO = json_array.getJSONObject(i);
                        ContentValues cv = null;

                        cv = new ContentValues();

                        try {
                            // Missing fields are stored as empty strings rather than left null.
                            if (jO.has("event_id")) {
                                cv.put(COL_EXPO_ID, jO.getString("event_id"));
                            } else {
                                cv.put(COL_EXPO_ID, "");
                            }

                            if (jO.has("service_id")) {
                                cv.put(COL_SERVICE_ID, jO.getString("service_id"));
                            } else {
                                cv.put(COL_SERVICE_ID, "");
                            }

                            if (jO.has("service_name")) {
                                cv.put(COL_SERVICE_NAME, jO.getString("service_name"));
                            } else {
                                cv.put(COL_SERVICE_NAME, "");
                            }

                            if (jO.has("service_document")) {
                                cv.put(COL_SERVICE_DOCUMENT, jO.getString("service_document"));
                            } else {
                                cv.put(COL_SERVICE_DOCUMENT, "");
                            }
                            if (jO.has("document_type")) {
                                cv.put(COL_DOCUMENT_TYPE, jO.getString("document_type"));
                            } else {
                                cv.put(COL_DOCUMENT_TYPE, "");
                            }
                            if (jO.has("document_size")) {
                                cv.put(COL_DOC_SIZE, jO.getString("document_size"));
                            } else {
                                cv.put(COL_DOC_SIZE, "");
                            }
                            // This ContentValues serves both the insert and the update below, so
                            // an existing row also has its favourite flag reset to "0".
                            cv.put(COL_IS_FAVOURITE, "0");
                            cv.put(COL_LAST_MODIFIED_DATE, LastModifiedDate);

                            String serviceDoc_Url = "";
                            String serviceDoc_type = "";
                            if (jO.has("service_document")) {
                                serviceDoc_Url = jO.getString("service_document");
                            }
                            if (jO.has("document_type")) {
                                serviceDoc_type = jO.getString("document_type");
                            }
                            // The status depends on whether the file already exists: the expected
                            // path is the external documents directory joined to Utils.getFileName
                            // of the URL's MD5 plus "." and the document type, so the same URL and
                            // type always give the same path.
                            if (serviceDoc_Url.length() > 0) {
                                boolean fileExists = Utils.chkIsFileExist(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + Utils.getFileName(CryptUtils.md5(serviceDoc_Url) + "." + serviceDoc_type));
                                if (fileExists) {
                                    cv.put(COL_DOC_STATUS, "1");
                                } else {
                                    cv.put(COL_DOC_STATUS, "0");
                                }
                            } else {
                                //else No attachment
                                cv.put(COL_DOC_STATUS, "0");
                            }
                        } catch (Exception e) {
                            // Only the document check can throw (no external files dir): the
                            // file cannot be there, so the row is stored as not downloaded.
                            e.printStackTrace();
                            cv.put(COL_DOC_STATUS, "0");
                        }

                        // Entries without a non-empty document are skipped. For the rest,
                        // service_id and event_id are read with getString, which throws
                        // JSONException when either is absent and rolls back the whole batch.
                        if (jO.has("service_document") && jO.getString("service_document").length() > 0) {
                            if (!isServicesExist(jO.getString("service_id"), jO.getString("event_id"))) {
                                retVal = db.insert(TBL_NAME, null, cv);
                            } else {
                                // The update matches on service_id alone, so every row with that
                                // service id, whatever its event, receives these values; retVal is
                                // not changed here.
                                db.update(TBL_NAME, cv, COL_SERVICE_ID + "=?", new String[]{jO.getString("service_id")});
                            }
                        }
                    }
                } else {
                    return true;
                }

                db.setTransactionSuccessful();

            } catch (JSONException e) {
                e.printStackTrace();
                retVal = 0;
            } finally {
                db.endTransaction();
            }


            // The result follows retVal, the row id of the last insert. Updates leave retVal at 0, so a
            // batch that only updated rows returns false, as does a rolled-back batch; -1 means the
            // last insert failed.
            if (retVal != 0) {
                if (retVal == -1) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }

        } finally {

        }

    }

    /**
     * Applies an incremental sync batch in one transaction: an xp_services entry whose status is
     * not "1" is deleted together with its favourite, and any other entry is updated when its
     * service_id and event_id pair exists or inserted otherwise. Unlike insert, a missing status
     * or id defaults to an empty string, so an entry without status counts as a deletion.
     */
    public boolean updateOrInsertServices(JSONObject jsonObj) {

        String LastModifiedDate;
        long retVal = 0;
        try {
            String event_id;
            String service_id;
            String status;

            try {
                checkIfOpen();

                db.beginTransaction();

                JSONArray json_array = jsonObj.getJSONArray("xp_services");
                Log.i("exposize---insert updateOrInsertServices->>>>", "----->>" + json_array.length());
                // Same rule as in insert: the value must be an integer, is stored as text and is
                // shared by all rows of the batch.
                if (!jsonObj.has("last_modified_date")) {
                    LastModifiedDate = "";
                } else {
                    LastModifiedDate = String.valueOf(jsonObj.getInt("last_modified_date"));
                }

                if (json_array.length() > 0) {

                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject jO = json_array.getJSONObject(i);
                        ContentValues cv = null;

                        status = (jO.has("status")) ? jO.getString("status") : "";
                        service_id = (jO.has("service_id")) ? jO.getString("service_id") : "";
                        event_id = (jO.has("event_id")) ? jO.getString("event_id") : "";

                        // Any status other than exactly "1", empty included, deletes; e.g. status
                        // "0" for service "7" removes every row with service_id "7", whatever its
                        // event.
                        if (!status.equals("1")) {
                            checkIfOpen();
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices delete " + service_id);
                            db.execSQL("delete from tbl_services where service_id = ?", new Object[]{service_id});
                            // retVal is set to a marker that is neither 0 nor -1, so a batch made only
                            // of deletions still returns true.
                            retVal = 123456;
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>deleted delete");
                            // The favourite is looked up with this entry's event_id, so only that
                            // event's favourite for the service is removed.
                            if (dbAllFavorites.isFavExist(service_id, event_id, "service"))
                                dbAllFavorites.deleteParticularFav(event_id, service_id, "service");
                            retVal = 123456;
                        } else {

                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices update or insert");
                            // Existence is tested on the service and event pair, but the update
                            // below matches on service_id alone.
                            if (isServicesExist(service_id, event_id)) {
                                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices update");
                                checkIfOpen();
                                cv = new ContentValues();
                                try {
                                    if (jO.has("event_id")) {
                                        cv.put(COL_EXPO_ID, jO.getString("event_id"));
                                    } else {
                                        cv.put(COL_EXPO_ID, "");
                                    }
                                    if (jO.has("service_id")) {
                                        cv.put(COL_SERVICE_ID, jO.getString("service_id"));
                                    } else {
                                        cv.put(COL_SERVICE_ID, "");
                                    }
                                    if (jO.has("service_name")) {
                                        cv.put(COL_SERVICE_NAME, jO.getString("service_name"));
                                    } else {
                                        cv.put(COL_SERVICE_NAME, "");
                                    }
                                    if (jO.has("service_document")) {
                                        cv.put(COL_SERVICE_DOCUMENT, jO.getString("service_document"));
                                    } else {
                                        cv.put(COL_SERVICE_DOCUMENT, "");
                                    }
                                    if (jO.has("document_type")) {
                                        cv.put(COL_DOCUMENT_TYPE, jO.getString("document_type"));
                                    } else {
                                        cv.put(COL_DOCUMENT_TYPE, "");
                                    }
                                    if (jO.has("document_size")) {
                                        cv.put(COL_DOC_SIZE, jO.getString("document_size"));
                                    } else {
                                        cv.put(COL_DOC_SIZE, "");
                                    }

                                    Log.i("", "docEntityToContentValue Service update");

                                    // The favourite column is not set in this branch, so an update
                                    // keeps the flag already stored.
                                    cv.put(COL_LAST_MODIFIED_DATE, LastModifiedDate);
                                    String serviceDoc_Url = "";
                                    String serviceDoc_type = "";
                                    if (jO.has("service_document")) {
                                        serviceDoc_Url = jO.getString("service_document");
                                    }
                                    if (jO.has("document_type")) {
                                        serviceDoc_type = jO.getString("document_type");
                                    }
                                    // Same local file check as in insert, deciding doc_status "1"
                                    // or "0".
                                    if (serviceDoc_Url.length() > 0) {
                                        boolean fileExists = Utils.chkIsFileExist(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + Utils.getFileName(CryptUtils.md5(serviceDoc_Url) + "." + serviceDoc_type));
                                        if (fileExists) {
                                            cv.put(COL_DOC_STATUS, "1");
                                        } else {
                                            cv.put(COL_DOC_STATUS, "0");
                                        }
                                    } else {
                                        //else No attachment
                                        cv.put(COL_DOC_STATUS, "0");

                                    }

                                    // As in insert, a row is updated only when the entry has a
                                    // non-empty document. Here retVal becomes the count of affected
                                    // rows, not a row id.
                                    if (jO.has("service_document") && jO.getString("service_document").length() > 0) {

                                        retVal = db.update(TBL_NAME, cv, COL_SERVICE_ID + "=?", new String[]{service_id});
                                    }
                                } catch (Exception e) {
                                }

                            } else {
                                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices insert");
                                checkIfOpen();
                                cv = new ContentValues();
                                try {
                                    if (jO.has("event_id")) {
                                        cv.put(COL_EXPO_ID, jO.getString("event_id"));
                                    } else {
                                        cv.put(COL_EXPO_ID, "");
                                    }
                                    if (jO.has("service_id")) {
                                        cv.put(COL_SERVICE_ID, jO.getString("service_id"));
                                    } else {
                                        cv.put(COL_SERVICE_ID, "");
                                    }
                                    if (jO.has("service_name")) {
                                        cv.put(COL_SERVICE_NAME, jO.getString("service_name"));
                                    } else {
                                        cv.put(COL_SERVICE_NAME, "");
                                    }
                                    if (jO.has("service_document")) {
                                        cv.put(COL_SERVICE_DOCUMENT, jO.getString("service_document"));
                                    } else {
                                        cv.put(COL_SERVICE_DOCUMENT, "");
                                    }
                                    if (jO.has("document_type")) {
                                        cv.put(COL_DOCUMENT_TYPE, jO.getString("document_type"));
                                    } else {
                                        cv.put(COL_DOCUMENT_TYPE, "");
                                    }
                                    if (jO.has("document_size")) {
                                        cv.put(COL_DOC_SIZE, jO.getString("document_size"));
                                    } else {
                                        cv.put(COL_DOC_SIZE, "");
                                    }
                                    // Only new rows get the favourite flag, starting at "0".
                                    cv.put(COL_IS_FAVOURITE, "0");
                                    cv.put(COL_LAST_MODIFIED_DATE, LastModifiedDate);
                                    String serviceDoc_Url = "";
                                    String serviceDoc_type = "";
                                    if (jO.has("service_document")) {
                                        serviceDoc_Url = jO.getString("service_document");
                                    }
                                    if (jO.has("document_type")) {
                                        serviceDoc_type = jO.getString("document_type");
                                    }
                                    if (serviceDoc_Url.length() > 0) {
                                        boolean fileExists = Utils.chkIsFileExist(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + Utils.getFileName(CryptUtils.md5(serviceDoc_Url) + "." + serviceDoc_type));
                                        if (fileExists) {
                                            cv.put(COL_DOC_STATUS, "1");
                                        } else {
                                            cv.put(COL_DOC_STATUS, "0");
                                        }
                                    } else {
                                        //else No attachment
                                        cv.put(COL_DOC_STATUS, "0");

                                    }
                                } catch (Exception e) {
                                    // As in insert: a failed document check stores not downloaded.
                                    e.printStackTrace();
                                    cv.put(COL_DOC_STATUS, "0");
                                }

                                // Entries without a document are not inserted, and retVal keeps its
                                // previous value.
                                if (jO.has("service_document") && jO.getString("service_document").length() > 0) {
                                    // retVal takes the new row id, or -1 if SQLite rejected the
                                    // row; later entries overwrite it, so the last entry that
                                    // wrote, updated or deleted decides the result.
                                    retVal = db.insert(TBL_NAME, null, cv);
                                }
                            }
                        }
                    }
                } else {
                    return true;
                }
                db.setTransactionSuccessful();

            } catch (JSONException e) {
                // Reaching here skips setTransactionSuccessful, so the finally rolls back every
                // delete, update and insert already made in this batch.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }


            // Returns false when the array held entries but none of them were written, deleted or
            // updated, leaving retVal at 0.
            if (retVal != 0) {
                if (retVal == -1) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }

        } finally {

        }

    }

    /**
     * Removes every row with this service id across all events. It does not call checkIfOpen, so
     * the handle must already be open from an earlier call on this instance.
     */
    public void deletefromTB(String service_id) {
        db.execSQL("delete from tbl_services where service_id = ?", new Object[]{service_id});
    }

    /**
     * With a null where clause the update touches every row, so all services get this value.
     */
    public void updateLastModifiedDateService(String LastModifiedDate) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, LastModifiedDate);

        db.update(TBL_NAME, cv,
                null,
                new String[0]);
        Log.i("====> Updating last modified date", "last modified date updated in Service table" + LastModifiedDate);
    }

    /**
     * Sets the path on every row with this service id; isLocalPathExist and getDocumentByURL read
     * it back by document URL.
     */
    public void updateLocalPathById(String localPath, String service_id) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_DOC_LOCAL_PATH, localPath);

        db.update(TBL_NAME, cv,
                COL_SERVICE_ID + "=?",
                new String[]{service_id});
        Log.i("====> Updating localPath service", "localPath updated in Service table==>" + localPath);
    }

    /**
     * A match needs both ids; a query error is logged and reported as not existing. String.valueOf
     * turns a null id into the text "null", not a SQL null.
     */
    public boolean isServicesExist(String service_id, String expoId) {
        Cursor cursor = null;
        try {
            String selectQueery = "select " + COL_SERVICE_ID + " FROM " + TBL_NAME + " WHERE " + COL_SERVICE_ID + " = ? AND " + COL_EXPO_ID + " = ?";
            checkIfOpen();
            cursor = db.rawQuery(selectQueery, new String[]{String.valueOf(service_id), String.valueOf(expoId)});
            if (cursor.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Returns the event id of the first row with this service id, or an empty string when there is
     * none.
     */
    public String getExpoId(String service_id) {
        String expoID = "";
        checkIfOpen();
        String selectExpoQuery = "select " + COL_EXPO_ID + " from " + TBL_NAME + " where " + COL_SERVICE_ID + " = ?";
        Log.i("getExpoId===>>>>>>", "getExpoId query " + TBL_NAME + "=>" + selectExpoQuery);
        Cursor cu = db.rawQuery(selectExpoQuery, new String[]{String.valueOf(service_id)});
        Log.i("getExpoId cc===>>>>>>", "getExpoId cc " + TBL_NAME + "=>" + cu.getCount());
        if (cu.moveToFirst()) {
            expoID = cu.getString(cu.getColumnIndex(COL_EXPO_ID));
            Log.i("expoId=== " + TBL_NAME + ">>>>>>", "" + expoID);
        }
        cu.close();
        return expoID;
    }

    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Lists the services of one event, each as a map keyed like the sync JSON plus doc_status,
     * doc_size, expo_id and is_favourite. DISTINCT collapses rows whose six selected columns are
     * all equal.
     */
    public ArrayList<Map<String, String>> getServices(String ExpoId) {
        checkIfOpen();

        ArrayList<Map<String, String>> mapList = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT " + COL_SERVICE_NAME + "," + COL_SERVICE_ID + "," + COL_SERVICE_DOCUMENT + "," + COL_DOCUMENT_TYPE + "," + COL_DOC_STATUS + "," + COL_DOC_SIZE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ?";
        Log.i("", "getServices===>" + selectQuery);

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(ExpoId)});
        for (c.moveToFirst();
             !c.isAfterLast();
             c.moveToNext()) {
            Map map = new HashMap();
            map.put("service_name", c.getString(c.getColumnIndex(COL_SERVICE_NAME)));
            map.put("service_id", c.getString(c.getColumnIndex(COL_SERVICE_ID)));
            map.put("service_document", c.getString(c.getColumnIndex(COL_SERVICE_DOCUMENT)));
            map.put("document_type", c.getString(c.getColumnIndex(COL_DOCUMENT_TYPE)));
            map.put("doc_status", c.getString(c.getColumnIndex(COL_DOC_STATUS)));
            map.put("doc_size", c.getString(c.getColumnIndex(COL_DOC_SIZE)));
            map.put("expo_id", ExpoId);

            // The stored is_favourite column is not read: the flag comes from the favourites
            // model, matching its actionId against this row's service id, and stays "0" when
            // nothing matches.
            String is_fav = "0";

            ArrayList<Map<String, String>> mapListAllFav;
            // The favourites list is fetched again for every row, so a cursor of n rows makes n
            // identical calls for the same event.
            mapListAllFav = dbAllFavorites.getFavAll(ExpoId, "service");
            for (int i = 0; i < mapListAllFav.size(); i++) {
                if (mapListAllFav.get(i).get("actionId").equals(c.getString(c.getColumnIndex(COL_SERVICE_ID)))) {
                    is_fav = mapListAllFav.get(i).get("isFav");
                    Log.i("is fav in db--->>", "->>>" + is_fav);
                    break;
                }
            }
            map.put("is_favourite", "" + is_fav);
            mapList.add(map);
        }
        c.close();

        return mapList;
    }

    /**
     * Builds the same map as getServices for one service id; the query filters on the service id
     * only, the first matching row is used, and expoId is copied into the map as given. The id
     * must have a row, since the cursor is read right after moveToFirst without checking its
     * result.
     */
    public Map<String, String> getServiceMap(String ServiceId, String expoId) {
        checkIfOpen();

        String selectQuery = "SELECT DISTINCT " + COL_SERVICE_NAME + "," + COL_SERVICE_ID + "," + COL_SERVICE_DOCUMENT + "," + COL_DOCUMENT_TYPE + "," + COL_DOC_STATUS + "," + COL_DOC_SIZE + " FROM " + TBL_NAME + " WHERE " + COL_SERVICE_ID + " = ?";
        Log.i("", "getServices===>" + selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(ServiceId)});

        c.moveToFirst();
        Map<String, String> map = new HashMap<>();
        map.put("service_name", c.getString(c.getColumnIndex(COL_SERVICE_NAME)));
        map.put("service_id", c.getString(c.getColumnIndex(COL_SERVICE_ID)));
        map.put("service_document", c.getString(c.getColumnIndex(COL_SERVICE_DOCUMENT)));
        map.put("document_type", c.getString(c.getColumnIndex(COL_DOCUMENT_TYPE)));
        map.put("doc_status", c.getString(c.getColumnIndex(COL_DOC_STATUS)));
        map.put("doc_size", c.getString(c.getColumnIndex(COL_DOC_SIZE)));
        map.put("expo_id", expoId);
        c.moveToNext();
        c.close();
        return map;
    }

    /**
     * Returns one map per service favourite, built by getServiceMap and with is_favourite
     * overwritten by the favourite entry's own flag; the order follows getAllFavId.
     */
    public ArrayList<Map<String, String>> getFavServices() {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        ArrayList<Map<String, String>> serviceFavIds = dbAllFavorites.getAllFavId("service");
        for (int i = 0; i < serviceFavIds.size(); i++) {
            Map<String, String> service = getServiceMap(serviceFavIds.get(i).get("actionId"), serviceFavIds.get(i).get("expo_id"));
            service.put("is_favourite", serviceFavIds.get(i).get("is_favourite"));
            list.add(service);
        }
        return list;
    }

    /**
     * Reopens through open() whenever the handle is missing or closed, e.g. after close().
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen())
            open();
    }

    /**
     * Writes the flag to every row with this service id; getServices and getFavServices take the
     * flag from the favourites model instead.
     */
    public void updateFav(String serviceId, String is_fav) {
        checkIfOpen();
        db = mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_FAVOURITE, is_fav);
        db.update(TBL_NAME, cv, COL_SERVICE_ID + "=?", new String[]{serviceId});
    }

    /**
     * Sets doc_status on every row with this service id, whatever its event.
     */
    public void updateDownloadStatus(String serviceId, String doc_status) {
        checkIfOpen();
        db = mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_DOC_STATUS, doc_status);
        db.update(TBL_NAME, cv, COL_SERVICE_ID + "=?", new String[]{serviceId});
    }

    /**
     * COUNT(*) always yields exactly one row, so it is read directly; true means at least one row
     * with this document URL has a non-null, non-empty local path.
     */
    public boolean isLocalPathExist(String doc_url) {
        checkIfOpen();
        Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + TBL_NAME + " WHERE (" + COL_DOC_LOCAL_PATH + " IS NOT NULL) AND (" + COL_DOC_LOCAL_PATH + "<>'') AND " + COL_SERVICE_DOCUMENT + "=?", new String[]{String.valueOf(doc_url)});
        cur.moveToFirst();
        int count = cur.getInt(0);
        cur.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Returns the local path of the first row whose document URL matches; it is null when
     * updateLocalPathById has not run for that row, and the URL must have a row, since moveToFirst
     * is not checked.
     */
    public String getDocumentByURL(String doc_url) {

        checkIfOpen();
        Log.i("11111111111111", "-->service getDocumentByURL url=====>" + doc_url);
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_SERVICE_DOCUMENT + "=?", new String[]{String.valueOf(doc_url)});
        String LOCAL_PATH = "";
        cursor.moveToFirst();
        LOCAL_PATH = cursor.getString(cursor.getColumnIndex(COL_DOC_LOCAL_PATH));
        Log.i("11111111111111", "-->service getDocumentByURL getDocLocalPath=====>" + LOCAL_PATH);
        cursor.close();
        return LOCAL_PATH;
    }

    /**
     * Removes every service of the given event; a failure is only logged.
     */
    public void deleteServiceFromExpoId(String Expo_id) {

        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{Expo_id});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the event id of every row in the table, repeats included, in the order SQLite yields
     * them.
     */
    public List<String> getexpoIdlist(String Expo_id) {
        Cursor mCursor = null;
        checkIfOpen();
        List<String> rpt_idlist = new ArrayList<String>();

        try {
            mCursor = db.rawQuery("SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME, null);

            for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                rpt_idlist.add(mCursor.getString(mCursor.getColumnIndex(COL_EXPO_ID)));
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return rpt_idlist;
    }

}
