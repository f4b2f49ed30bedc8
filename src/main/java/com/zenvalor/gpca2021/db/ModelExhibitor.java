/*
 * Stores and reads exhibitor rows for events in the SQLite table tbl_exhibitor. The sync methods
 * take a JSON object whose xp_exhibitor array is converted entry by entry in
 * docEntityToContentValue. Each call writes inside one transaction and updates the row matching
 * exhibitor_id and event_id when it exists, inserting otherwise. Reader methods build SQL
 * according to a filter type and turn each cursor row into a String map keyed by column names plus
 * extras such as expo_id and is_favourite; many then collapse equal maps through a HashSet. Before
 * touching its own database each method reaches checkIfOpen, which fetches the writable database
 * from IceDBHelper on demand, so callers need not call open() first. Favourite, category, product
 * and brand links come from the sibling models ModelAllFavorites, ModelCategoryExhibitorMap,
 * ProductModel and ModelExhibitorBrandMap.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a single SQLiteDatabase reference, opened lazily, and the sibling models it
 * consults. Every result is returned as plain String maps, so callers read values by the COL_
 * constants below or by the extra literal keys named in each method.
 */
public class ModelExhibitor {

    /**
     * Writable handle obtained from mHelper by open(). It stays null until the first call that
     * needs it, and it is fetched again whenever isOpen() reports false, for example after
     * close().
     */
    private SQLiteDatabase db;
    /**
     * Obtained through IceDBHelper.getInstance with the constructor's Context. Both open() and
     * close() go through it rather than through db directly.
     */
    private IceDBHelper mHelper;
    Context mContext;
    /**
     * Consulted in getExhibitorMap for the is_favourite flag and in getFavExhibitor for the list
     * of favourite exhibitor ids.
     */
    ModelAllFavorites dbAllFavorites;
    /**
     * Maps a category to exhibitor ids; used by the category branches of getExhibitor and
     * getEnhancedExhibitor.
     */
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    /**
     * Left null by the constructor and created anew on each getFavExhibitor call, where it removes
     * mappings for favourites whose exhibitor row is gone.
     */
    ModelExhibitorExpo dbExhibitorExpo;
    public final String TAG = "EXHIBITOR_MODEL";

    /**
     * Column constants double as SQL column names and as keys of the maps the readers return, so
     * renaming one changes both the schema reference and the map contract.
     */
    public static final String TBL_NAME = "tbl_exhibitor";
    public static final String COL_ID = "_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_NAME = "name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_COMPANY_NAME = "company_name";
    public static final String COL_DESIGNATION = "designation";
    public static final String COL_COMPANY_LOGO = "company_logo";
    public static final String COL_ADDRESS = "address";
    public static final String COL_ADDRESS2 = "address2";
    public static final String COL_CITY_NAME = "city_name";
    public static final String COL_STATE_NAME = "state_name";
    public static final String COL_COUNTRY_NAME = "country_name";
    public static final String COL_PHONE = "phone";
    public static final String COL_EMAIL_ID = "email_id";
    public static final String COL_WEBSITE = "website";
    public static final String COL_MOBILE_NUMBER = "mobile_number";
    public static final String COL_MOBILE_EXTENTION = "mobile_extention";
    public static final String COL_COORDINATOR_NAME = "coordinator_name";
    public static final String COL_DESCRIPTION = "description";
    /**
     * The stored column is is_catlog; docEntityToContentValue fills it from the JSON key
     * prodCatlog_available.
     */
    public static final String COL_PRODCATLOG_AVAILABLE = "is_catlog";
    /**
     * Written as text via getString in docEntityToContentValue. The sorting queries therefore CAST
     * it to an integer to get numeric order.
     */
    public static final String COL_SEQUENCE = "sequence";
    public static final String COL_REP_BY = "rep_by";
    public static final String COL_STATUS = "status";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_HALL_NUMBER = "hall_number";
    public static final String COL_STALL_NUMBER = "stall_number";
    public static final String COL_IS_ENHANCED = "is_enhanced";
    public static final String COL_EXHIBITOR_BANNER_IMAGE = "banner_image";
    public static final String COL_EXHIBITOR_LINK = "link";
    /**
     * Most readers compare this column with their forExhi argument. docEntityToContentValue stores
     * "1" when the JSON entry lacks is_exhibitor.
     */
    public static final String COL_IS_EXHIBITOR = "is_exhibitor";
    public static final String COL_EXB_TYPE_CATEGORY = "exb_type_category";
    public static final String COL_EXB_SPONSOR_TYPE = "exb_sponsor_type";
    /**
     * Matched against the exb_type_category or exbType argument in getExhibitor and
     * getExhibitorByType to pick which menu's exhibitors are listed.
     */
    public static final String COL_EXB_MENU_SLUG = "exb_menu_slug";
    public static final String COL_FB_URL = "fb_url";
    public static final String COL_LN_URL = "ln_url";
    public static final String COL_YOUTUBE_URL = "youtube_url";
    public static final String COL_TWITTER_URL = "twitter_url";
    public static final String COL_INSTA_URL = "insta_url";
    public static final String COL_PINT_URL = "pint_url";

    /**
     * Builds the helper and the sibling models but does not open the database. The first query
     * opens it through checkIfOpen. dbProductModel, declared further down, is assigned here.
     */
    public ModelExhibitor(Context ct) {
        mHelper = IceDBHelper.getInstance(ct);
        dbAllFavorites = new ModelAllFavorites(ct);
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(ct);
        dbProductModel = new ProductModel(ct);
        mContext = ct;
    }

    /**
     * Opens a writable database
     *
     * @throws SQLException
     */
    public void open() throws SQLException {
        // Fetches a writable database when none is held yet or the held one reports closed. A call
        // on an already open handle does nothing, so repeated calls are harmless.
        if (db == null) {
            this.db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            this.db = mHelper.getWritableDatabase();
        }
    }
    /*****
     * Close the database
     *****/
    public void close() {
        // Closes through the helper, not through db. The db field keeps its reference, and the
        // next checkIfOpen sees isOpen() false and fetches a fresh handle.
        mHelper.close();
    }

    /**
     * Upserts every entry of exhiObject's xp_exhibitor array for eventId, keyed on exhibitor_id
     * plus eventId. All entries share the object-level last_modified_date, or "1" when the key is
     * absent, for example {"last_modified_date":1700,"xp_exhibitor":[...]} stamps each row with
     * "1700". Unlike updateOrInsertExhibitor it never deletes, whatever the entry's status.
     */
    public boolean insert2(JSONObject exhiObject, String eventId) {
        boolean flag = false;
        long retVal = 0;
        try {
            checkIfOpen();
            // The transaction starts before the array is read, so a JSONException from a missing
            // xp_exhibitor key still passes through the finally block that ends it.
            db.beginTransaction();
            Log.i("exhibitor---insert-> start >>>", "timer==>>");
            String lastModifiedDate;
            JSONArray docArray = exhiObject.getJSONArray("xp_exhibitor");
            Log.i("exposize---insert->>>>", "----->>" + docArray.length());
            if (!exhiObject.has("last_modified_date")) {
                lastModifiedDate = "1";
            } else {
                lastModifiedDate = String.valueOf(exhiObject.getInt("last_modified_date"));
            }
            // An empty array returns true at once. The finally block still ends the transaction,
            // which was never marked successful, but nothing was written.
            if (docArray.length() <= 0) {
                return true;
            }
            for (int i = 0; i < docArray.length(); i++) {
                JSONObject docJson = docArray.getJSONObject(i);
                checkIfOpen();
                // The existence check runs on the same connection inside the open transaction. If
                // the array holds the same exhibitor_id twice, the second entry therefore sees the
                // first one's insert and becomes an update.
                if (isExhibitorExist(docJson.getString("exhibitor_id"), eventId)) {
                    Log.e("existt while --insert->>>>", "----->>" + docJson.getString("exhibitor_id"));
                    ContentValues docValues = docEntityToContentValue(docJson, lastModifiedDate, eventId);
                    // The update's WHERE clause uses the same pair as isExhibitorExist, so it
                    // rewrites exactly the row or rows that made the check true.
                    db.update(TBL_NAME, docValues, COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{docJson.getString("exhibitor_id"), eventId});
                } else {
                    ContentValues docValues = docEntityToContentValue(docJson, lastModifiedDate, eventId);
                    retVal = db.insert(TBL_NAME, null, docValues);
                }
            }
            // Reached only when every entry was processed without exception. Without it,
            // endTransaction would roll the whole batch back.
            db.setTransactionSuccessful();
            Log.i("exhibitor---insert-> end >>>", "timer==>>");

        } catch (JSONException e) {
            e.printStackTrace();
            retVal = 0;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. Otherwise every write
            // made by this call is undone.
            db.endTransaction();
        }

        // Only inserts set retVal, and only the last one counts. A batch of updates alone leaves 0
        // and returns false; a failed last insert gives -1 and a rolled-back batch 0, also false.
        if (retVal != 0) {
            flag = retVal != -1;
        }
        return flag;
    }


    /**
     * Syncs entries by status. A status of "1" inserts or updates the row for exhibitor_id and
     * eventId; any other or missing status deletes that row of eventId. A missing
     * exhibitor_id becomes "". The date defaults to "" here, unlike "1" in insert2.
     */
    public boolean updateOrInsertExhibitor(JSONObject exhiObject, String eventId) {
        boolean flag = false;
        long retVal = 0;
        try {
            // Failures reading the array or the date throw JSONException before any transaction
            // exists. The outer catch handles them with retVal still 0, so the method returns
            // false.
            JSONArray docArray = exhiObject.getJSONArray("xp_exhibitor");
            Log.i("exposize---insert->>>>", "----->>" + docArray.length());
            String lastModifiedDate = "";
            String status = "";
            String id = "";
            if (!exhiObject.has("last_modified_date")) {
                lastModifiedDate = "";
            } else {
                lastModifiedDate = String.valueOf(exhiObject.getInt("last_modified_date"));
            }
            // Returns true before opening a transaction, so an empty sync touches nothing.
            if (docArray.length() <= 0) {
                return true;
            }
            // The inner try owns the transaction. Any exception, SQL or JSON, sets retVal to 0,
            // and the finally block rolls back every entry of this call, not just the failing one.
            try {
                checkIfOpen();
                db.beginTransaction();
                for (int i = 0; i < docArray.length(); i++) {
                    JSONObject docJson = docArray.getJSONObject(i);
                    // status and id are reassigned for every entry, with "" when the key is
                    // absent. A missing key therefore never carries over the previous entry's
                    // value.
                    if (docJson.has("status")) {
                        status = docJson.getString("status");
                    } else {
                        status = "";
                    }
                    if (docJson.has("exhibitor_id")) {
                        id = docJson.getString("exhibitor_id");
                    } else {
                        id = "";
                    }
                    if (status.equals("1")) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor update or insert");
                        // The check runs inside the open transaction, so an exhibitor inserted
                        // earlier in this same array is found and updated rather than inserted
                        // again.
                        if (!isExhibitorExist(id, eventId)) {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor insert");
                            checkIfOpen();
                            ContentValues docValues = docEntityToContentValue(docJson, lastModifiedDate, eventId);
                            retVal = db.insert(TBL_NAME, null, docValues);
                        } else {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor update");
                            checkIfOpen();
                            ContentValues docValues = docEntityToContentValue(docJson, lastModifiedDate, eventId);
                            retVal = db.update(TBL_NAME, docValues, COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{id, eventId});
                        }

                    } else {
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor delete");
                        // An entry without exhibitor_id binds "" here. That matches rows stored
                        // with an empty exhibitor_id, which docEntityToContentValue writes when
                        // the key was missing.
                        retVal = db.delete(TBL_NAME, COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{id, eventId});

                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception er) {
                er.printStackTrace();
                retVal = 0;
            } finally {
                db.endTransaction();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // retVal holds the result of the last entry only: an insert's row id, or the number of
        // rows updated or deleted. 0 or -1 give false, so a final delete that matched nothing
        // returns false whatever earlier entries did, and so does a rolled-back batch.
        if (retVal != 0) {
            flag = retVal != -1;
        }
        return flag;
    }


    /**
     * Passing a null WHERE clause stamps newLastModifiedDate on every row of every event. The
     * update's row count is not used.
     */
    public void updateLastModifiedDateExhibitor(String newLastModifiedDate) {
        checkIfOpen();
        ContentValues values = new ContentValues();
        values.put(COL_LAST_MODIFIED_DATE, newLastModifiedDate);
        db.update(TBL_NAME, values, null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Exhibitor table" + newLastModifiedDate);
    }

    /**
     * Lists exhibitors by filter type: "all", "country", "enhanced", "product" and "brands" are
     * matched after trim and ignoring case, and any other type filters by category. forExhi is
     * matched against is_exhibitor and exb_type_category against exb_menu_slug where a branch
     * queries the table directly. For the "all" branch an empty expoId drops the event filter, so
     * rows of every event are listed.
     */
    public ArrayList<Map<String, String>> getExhibitor(String expoId, String type, String category, String innerValue, String forExhi, String exb_type_category) {

        checkIfOpen();
        ArrayList<Map<String, String>> ExhibitorList = new ArrayList<>();
        String query = "";
        Log.i("whatExhibitors---<>>>", "" + type);
        Log.i("whatExhibitors---exbTypeCat<>>>", "" + exb_type_category);

        // An empty category becomes "Exhibitor". That matches none of the four named slugs below,
        // so it takes the company-name ordering and is bound as the slug value.
        if (exb_type_category.equalsIgnoreCase("")) {
            exb_type_category = "Exhibitor";
        }

        if (type.trim().equalsIgnoreCase("all")) {
            Cursor cc = null;
            String[] args = null;
            // flag is true for a non-empty innerValue. The queries in this branch are built only
            // when it is false.
            boolean flag = innerValue.equals("") ? false : true;
            try {
                if (!flag) {
                    // The four named slugs sort by sequence numerically. For stored texts "10",
                    // "9" and "2" the CAST gives 2, 9, 10, where plain text order would give "10",
                    // "2", "9". An empty sequence casts to 0 and sorts first.
                    if (exb_type_category.equalsIgnoreCase("exb-sponsor")) {

                        // Concatenating with "" turns the argument into a String before the
                        // comparison. Only a non-empty expoId adds the event_id filter and its
                        // extra bound argument.
                        if (!("" + expoId).equals("")) {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_EVENT_ID
                                    + " = ?"
                                    + " AND " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{expoId, forExhi, exb_type_category};
                        } else {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{forExhi, exb_type_category};
                        }


                    } else if (exb_type_category.equalsIgnoreCase("exb-exhibitor")) {

                        if (!("" + expoId).equals("")) {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_EVENT_ID
                                    + " = ?"
                                    + " AND " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{expoId, forExhi, exb_type_category};
                        } else {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{forExhi, exb_type_category};
                        }
                    } else if (exb_type_category.equalsIgnoreCase("exb-media-partner")) {

                        if (!("" + expoId).equals("")) {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_EVENT_ID
                                    + " = ?"
                                    + " AND " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{expoId, forExhi, exb_type_category};
                        } else {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{forExhi, exb_type_category};
                        }
                    } else if (exb_type_category.equalsIgnoreCase("exb-meeting-room-partner")) {

                        if (!("" + expoId).equals("")) {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_EVENT_ID
                                    + " = ?"
                                    + " AND " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{expoId, forExhi, exb_type_category};
                        } else {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY CAST (" + COL_SEQUENCE + " As Integer) ASC";
                            args = new String[]{forExhi, exb_type_category};
                        }
                    } else {
                        // Any other slug, including the default "Exhibitor", is listed
                        // alphabetically by company_name instead of by sequence.
                        if (!("" + expoId).equals("")) {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_EVENT_ID
                                    + " = ?"
                                    + " AND " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY " + COL_COMPANY_NAME + " ASC";
                            args = new String[]{expoId, forExhi, exb_type_category};
                        } else {
                            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                                    + "," + COL_STALL_NUMBER
                                    + "," + COL_HALL_NUMBER
                                    + "," + COL_NAME
                                    + "," + COL_COMPANY_LOGO
                                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                                    + "," + COL_EXHIBITOR_LINK
                                    + "," + COL_COMPANY_NAME
                                    + "," + COL_EVENT_ID
                                    + "," + COL_IS_ENHANCED
                                    + "," + COL_EXB_SPONSOR_TYPE
                                    + "," + COL_EMAIL_ID
                                    + "," + COL_WEBSITE
                                    + " FROM " + TBL_NAME
                                    + " WHERE " + COL_IS_EXHIBITOR + "=?"
                                    + " AND " + COL_EXB_MENU_SLUG + "=?"
                                    + " ORDER BY " + COL_COMPANY_NAME + " ASC";
                            args = new String[]{forExhi, exb_type_category};
                        }
                    }
                }

                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                // An exception from the query or from any column read is swallowed by the empty
                // catch below. The list then holds only the rows read before it.
                cc = db.rawQuery(query, args);
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc.getCount());
                for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                    Map<String, String> tempMap = new HashMap<>();
                    tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                    tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                    // company_name is trimmed only in this branch. "expo_id" is the argument
                    // rather than the row's event_id, so with an empty expoId every map carries ""
                    // even though rows come from many events.
                    tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)).trim());
                    tempMap.put("expo_id", expoId);
                    tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                    tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                    tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                    tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
                    tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                    tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                    tempMap.put(COL_EMAIL_ID, cc.getString(cc.getColumnIndex(COL_EMAIL_ID)));
                    tempMap.put(COL_WEBSITE, cc.getString(cc.getColumnIndex(COL_WEBSITE)));
                    tempMap.put(COL_EXB_SPONSOR_TYPE, cc.getString(cc.getColumnIndex(COL_EXB_SPONSOR_TYPE)));
                    Log.i("get is enhanced-<>>>cc", "===e>" +  cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                    ExhibitorList.add(tempMap);
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed whether the loop finished or an exception cut it short.
                if (null != cc)
                    cc.close();
            }
        } else if (type.trim().equalsIgnoreCase("country")) {

            Cursor cc = null;
            try {
                // innerValue is either a single country or a bracketed list. A value containing
                // "[" takes the per-country loop further down.
                if (!innerValue.contains("[")) {
                    query = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_NAME + "," + COL_COMPANY_LOGO + "," + COL_COMPANY_NAME + "," + COL_COUNTRY_NAME + "," + COL_EXHIBITOR_BANNER_IMAGE+","+COL_EXHIBITOR_LINK + "," + COL_STALL_NUMBER + "," + COL_HALL_NUMBER + "," + COL_EVENT_ID + "," + COL_EXB_SPONSOR_TYPE + "," + COL_IS_ENHANCED + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " = ?";
                    // COLLATE NOCASE follows the last placeholder, so only the exb_menu_slug
                    // comparison ignores case. event_id, country_name and is_exhibitor must match
                    // exactly.
                    query = query + " AND " + COL_COUNTRY_NAME + " = ? AND " + COL_IS_EXHIBITOR + "=?" + " AND " + COL_EXB_MENU_SLUG + "=?" + " COLLATE NOCASE ORDER BY " + COL_COMPANY_NAME + " ASC";
                    Log.i("whatExhibitors---<>>>query", "query===>" + query);
                    cc = db.rawQuery(query, new String[]{expoId, innerValue, forExhi, exb_type_category});
                    Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                    for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                        Map<String, String> tempMap = new HashMap<String, String>();
                        tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                        tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                        tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                        tempMap.put("expo_id", expoId);
                        tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                        tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                        tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                        tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
                        tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                        tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                        tempMap.put(COL_EXB_SPONSOR_TYPE, cc.getString(cc.getColumnIndex(COL_EXB_SPONSOR_TYPE)));
                        ExhibitorList.add(tempMap);
                    }
                } else {
                    // The brackets are stripped and the rest is split on commas without trimming.
                    // "[India,Japan]" queries India and then Japan, while "[India, Japan]" queries
                    // " Japan" with its leading space.
                    innerValue = innerValue.replace("[", "").replace("]", "");
                    ArrayList<String> values = new ArrayList<>(Arrays.asList(innerValue.split(",")));
                    Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(values.toArray()));
                    for (int i = 0; i < values.size(); i++) {
                        String query1 = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_NAME + "," + COL_COMPANY_LOGO + "," + COL_COMPANY_NAME + "," + COL_EXHIBITOR_BANNER_IMAGE+","+COL_EXHIBITOR_LINK + "," + COL_COUNTRY_NAME  + "," + COL_STALL_NUMBER + "," + COL_HALL_NUMBER + "," + COL_EVENT_ID + "," + COL_EXB_SPONSOR_TYPE + "," + COL_IS_ENHANCED + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " = ? AND ";
                        query1 = query1 + COL_COUNTRY_NAME + " = ? AND " + COL_IS_EXHIBITOR + "=?" + " AND " + COL_EXB_MENU_SLUG + "=?" + " COLLATE NOCASE ORDER BY " + COL_COMPANY_NAME + " ASC";
                        Log.i("whatExhibitors---<>>>query", "query===>" + query1);
                        // Each country gets a fresh cursor, so the previous one is closed before
                        // reassignment. The last one is closed in the finally block.
                        if (null != cc)
                            cc.close();
                        cc = db.rawQuery(query1, new String[]{expoId, values.get(i), forExhi, exb_type_category});
                        Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                        for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                            Map<String, String> tempMap = new HashMap<String, String>();
                            tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                            tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                            tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                            tempMap.put("expo_id", expoId);
                            tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                            tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                            tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                            tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
                            tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                            tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                            tempMap.put(COL_EXB_SPONSOR_TYPE, cc.getString(cc.getColumnIndex(COL_EXB_SPONSOR_TYPE)));
                            ExhibitorList.add(tempMap);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (null != cc)
                    cc.close();
            }
            // Copying through a HashSet removes maps with equal contents, for example when a
            // country is listed twice. The list order then follows hash iteration and no longer
            // follows company_name.
            Set<Map<String, String>> set;
            set = new HashSet<>(ExhibitorList);
            ExhibitorList = new ArrayList<>(set);
        } else if (type.trim().equalsIgnoreCase("enhanced")) {
            Cursor cc = null;
            try {
                // This branch ignores innerValue and category and keeps only rows whose
                // is_enhanced is the literal '1'.
                query = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_NAME + "," + COL_COMPANY_LOGO + "," + COL_COMPANY_NAME + "," + COL_EXHIBITOR_BANNER_IMAGE+","+COL_EXHIBITOR_LINK + "," + COL_COUNTRY_NAME  + "," + COL_STALL_NUMBER + "," + COL_HALL_NUMBER + "," + COL_EVENT_ID + "," + COL_EXB_SPONSOR_TYPE + "," + COL_IS_ENHANCED + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " = ? AND " ;
                query = query + COL_IS_EXHIBITOR + "=?" + " AND " + COL_EXB_MENU_SLUG + "=? AND " + COL_IS_ENHANCED + " = '1' ORDER BY " + COL_COMPANY_NAME + " ASC";
                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                cc = db.rawQuery(query, new String[]{expoId, forExhi, exb_type_category});
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                    tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                    tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                    tempMap.put("expo_id", expoId);
                    tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                    tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                    tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                    tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
                    tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                    tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                    tempMap.put(COL_EXB_SPONSOR_TYPE, cc.getString(cc.getColumnIndex(COL_EXB_SPONSOR_TYPE)));
                    ExhibitorList.add(tempMap);
                }
            } catch (Exception e) {
            } finally {
                if (null != cc)
                    cc.close();
            }
            Set<Map<String, String>> set;
            set = new HashSet<>(ExhibitorList);
            ExhibitorList = new ArrayList<>(set);

        } else if (type.trim().equalsIgnoreCase("product")) {
            // Product ids arrive like countries, as a single id or a bracketed comma list. Each id
            // is resolved to exhibitor ids by ProductModel under the key product_exhibitor_id.
            if (innerValue.contains("[")) {
                innerValue = innerValue.replace("[", "").replace("]", "");
                ArrayList<String> values = new ArrayList<String>(Arrays.asList(innerValue.split(",")));
                Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(values.toArray()));
                for (int i = 0; i < values.size(); i++) {
                    ArrayList<Map<String, String>> alistId = dbProductModel.getProductExhibitorId(values.get(i), expoId);
                    Log.i("alistId--size---->", "" + alistId.size());
                    if (alistId != null && !alistId.isEmpty()) {
                        for (int j = 0; j < alistId.size(); j++) {
                            // getExhibitorDetail looks up by exhibitor_id alone. Each map
                            // therefore comes from the first matching row of any event and carries
                            // neither expo_id nor is_favourite.
                            ExhibitorList.add(getExhibitorDetail(alistId.get(j).get("product_exhibitor_id")));

                        }
                    }
                }

            } else {
                ArrayList<Map<String, String>> alistId = dbProductModel.getProductExhibitorId(innerValue, expoId);
                Log.i("alistId--size---->", "" + alistId.size());
                if (alistId != null && !alistId.isEmpty()) {
                    for (int i = 0; i < alistId.size(); i++) {
                        ExhibitorList.add(getExhibitorDetail(alistId.get(i).get("product_exhibitor_id")));
                    }
                }
            }
            // An exhibitor linked to two of the chosen products yields two equal detail maps,
            // which collapse to one here.
            Set<Map<String, String>> set;
            set = new HashSet<>(ExhibitorList);
            ExhibitorList = new ArrayList<>(set);
        } else if (type.trim().equalsIgnoreCase("brands")) {
            if (innerValue.contains("[")) {
                innerValue = innerValue.replace("[", "").replace("]", "");
                ArrayList<String> values = new ArrayList<String>(Arrays.asList(innerValue.split(",")));
                Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(values.toArray()));
                for (int i = 0; i < values.size(); i++) {
                    // A new ModelExhibitorBrandMap is created for each brand value. Its results
                    // carry exhibitor ids under the key exhibitor_id.
                    ModelExhibitorBrandMap obj = new ModelExhibitorBrandMap(mContext);
                    ArrayList<Map<String, String>> alistId = obj.getBrandExhibitorId(values.get(i), expoId);
                    Log.i("alistId--size---->", "" + alistId.size());
                    if (alistId != null && !alistId.isEmpty()) {
                        for (int j = 0; j < alistId.size(); j++) {
                            ExhibitorList.add(getExhibitorDetail(alistId.get(j).get("exhibitor_id")));
                        }
                    }
                }

            } else {
                ModelExhibitorBrandMap obj = new ModelExhibitorBrandMap(mContext);
                ArrayList<Map<String, String>> alistId = obj.getBrandExhibitorId(innerValue, expoId);
                Log.i("alistId--size---->", "" + alistId.size());
                if (alistId != null && !alistId.isEmpty()) {
                    for (int i = 0; i < alistId.size(); i++) {
                        ExhibitorList.add(getExhibitorDetail(alistId.get(i).get("exhibitor_id")));
                    }
                }
            }
            Set<Map<String, String>> set;
            set = new HashSet<>(ExhibitorList);
            ExhibitorList = new ArrayList<>(set);
        } else {
            // The fallback branch filters by category rather than innerValue, with the same
            // single-or-bracketed-list format as the other branches.
            if (category.contains("[")) {
                category = category.replace("[", "").replace("]", "");
                ArrayList<String> values = new ArrayList<String>(Arrays.asList(category.split(",")));
                Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(values.toArray()));
                for (int i = 0; i < values.size(); i++) {
                    ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(values.get(i), expoId);
                    Log.i("alistId--size---->", "" + alistId.size());
                    if (alistId != null && !alistId.isEmpty()) {
                        for (int j = 0; j < alistId.size(); j++) {
                            // exhibitor_expo_id from the category mapping is passed as expoExhiId,
                            // which is what getExhibitorMap matches favourites against.
                            ExhibitorList.add(getExhibitorMap(alistId.get(j).get("exhibitor_id"), expoId, alistId.get(j).get("exhibitor_expo_id"), forExhi));

                        }
                    }
                }

            } else {
                ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(category, expoId);
                Log.i("alistId--size---->", "" + alistId.size());
                if (alistId != null && !alistId.isEmpty()) {
                    for (int i = 0; i < alistId.size(); i++) {
                        ExhibitorList.add(getExhibitorMap(alistId.get(i).get("exhibitor_id"), expoId, alistId.get(i).get("exhibitor_expo_id"), forExhi));
                    }
                }
            }
            // Besides removing repeats, this step merges every empty map into one. getExhibitorMap
            // returns an empty map when no row matches the id and forExhi, so at most one empty
            // entry can remain.
            Set<Map<String, String>> set;
            set = new HashSet<>(ExhibitorList);
            ExhibitorList = new ArrayList<>(set);
        }
        return ExhibitorList;
    }


    /**
     * Lists exhibitors of one menu slug (exbType) and exhibitor flag. For "exb-sponsor" expoId is
     * ignored and rows of all events are returned, ordered by company_name and then
     * exb_sponsor_type. Other slugs add the event filter only when expoId is non-empty. Unlike
     * getExhibitor, no dedupe step follows.
     */
    public ArrayList<Map<String, String>> getExhibitorByType(String expoId, String exbType, String forExhi) {

        checkIfOpen();
        ArrayList<Map<String, String>> ExhibitorList = new ArrayList<>();
        String query = "";
        String[] args = null;
        Cursor cc = null;
        try {
            if (exbType.equalsIgnoreCase("exb-sponsor")) {

                query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                        + "," + COL_STALL_NUMBER
                        + "," + COL_HALL_NUMBER
                        + "," + COL_NAME
                        + "," + COL_COMPANY_LOGO
                        + "," + COL_EXHIBITOR_BANNER_IMAGE
                        + "," + COL_EXHIBITOR_LINK
                        + "," + COL_COMPANY_NAME
                        + "," + COL_EVENT_ID
                        + "," + COL_IS_ENHANCED
                        + "," + COL_EMAIL_ID
                        + "," + COL_WEBSITE
                        + " FROM " + TBL_NAME
                        + " WHERE " + COL_IS_EXHIBITOR + "=?"
                        + " AND " + COL_EXB_MENU_SLUG + "=?"
                        + " ORDER BY " + COL_COMPANY_NAME + " ASC,"
                        + COL_EXB_SPONSOR_TYPE + " ASC";
                args = new String[]{forExhi, exbType};


            } else {
                if (!("" + expoId).equals("")) {
                    query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                            + "," + COL_STALL_NUMBER
                            + "," + COL_HALL_NUMBER
                            + "," + COL_NAME
                            + "," + COL_COMPANY_LOGO
                            + "," + COL_EXHIBITOR_BANNER_IMAGE
                            + "," + COL_EXHIBITOR_LINK
                            + "," + COL_COMPANY_NAME
                            + "," + COL_EVENT_ID
                            + "," + COL_IS_ENHANCED
                            + "," + COL_EMAIL_ID
                            + "," + COL_WEBSITE
                            + " FROM " + TBL_NAME
                            + " WHERE " + COL_EVENT_ID
                            + " = ?"
                            + " AND " + COL_IS_EXHIBITOR + "=?"
                            + " AND " + COL_EXB_MENU_SLUG + "=?"
                            + " ORDER BY " + COL_COMPANY_NAME + " ASC";
                    args = new String[]{expoId, forExhi, exbType};
                } else {
                    query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                            + "," + COL_STALL_NUMBER
                            + "," + COL_HALL_NUMBER
                            + "," + COL_NAME
                            + "," + COL_COMPANY_LOGO
                            + "," + COL_EXHIBITOR_BANNER_IMAGE
                            + "," + COL_EXHIBITOR_LINK
                            + "," + COL_COMPANY_NAME
                            + "," + COL_EVENT_ID
                            + "," + COL_IS_ENHANCED
                            + "," + COL_EMAIL_ID
                            + "," + COL_WEBSITE
                            + " FROM " + TBL_NAME
                            + " WHERE " + COL_IS_EXHIBITOR + "=?"
                            + " AND " + COL_EXB_MENU_SLUG + "=?"
                            + " ORDER BY " + COL_COMPANY_NAME + " ASC";
                    args = new String[]{forExhi, exbType};
                }
            }


            // An exception is printed and the list keeps whatever rows were read before it.
            cc = db.rawQuery(query, args);
            Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
            for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                Map<String, String> tempMap = new HashMap<String, String>();
                tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                tempMap.put("expo_id", expoId);
                tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
                tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                ExhibitorList.add(tempMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return ExhibitorList;
    }

    /**
     * Returns the rows of one exhibitor in one event, matched on both ids. They are deduplicated
     * through a HashSet before returning.
     */
    public ArrayList<Map<String, String>> getExhibitorFrmExhiId(String expoId, String exhiId) {
        checkIfOpen();
        ArrayList<Map<String, String>> ExhibitorList = new ArrayList<>();
        String query = "";
        Cursor cc = null;
        try {

            query = "SELECT DISTINCT " + COL_EXHIBITOR_ID
                    + "," + COL_STALL_NUMBER
                    + "," + COL_HALL_NUMBER
                    + "," + COL_NAME
                    + "," + COL_COMPANY_LOGO
                    + "," + COL_EXHIBITOR_BANNER_IMAGE
                    + "," + COL_EXHIBITOR_LINK
                    + "," + COL_COMPANY_NAME
                    + "," + COL_EVENT_ID
                    + "," + COL_IS_ENHANCED
                    + "," + COL_EMAIL_ID
                    + "," + COL_WEBSITE
                    + " FROM " + TBL_NAME
                    + " WHERE " + COL_EVENT_ID
                    + " = ?"
                    + " AND " + COL_EXHIBITOR_ID + "=?"
                    + " ORDER BY " + COL_COMPANY_NAME + " ASC";

            Log.i("whatExhibitors---<>>>query", "query===>" + query);
            cc = db.rawQuery(query, new String[]{expoId, exhiId});
            Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
            for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                Map<String, String> tempMap = new HashMap<String, String>();
                tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                tempMap.put("expo_id", expoId);
                tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
                tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                tempMap.put(COL_EMAIL_ID, cc.getString(cc.getColumnIndex(COL_EMAIL_ID)));
                tempMap.put(COL_WEBSITE, cc.getString(cc.getColumnIndex(COL_WEBSITE)));
                Log.i("get is enhanced-<>>>cc", "===e>" + cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                ExhibitorList.add(tempMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        Set<Map<String, String>> set;
        set = new HashSet<>(ExhibitorList);
        ExhibitorList = new ArrayList<>(set);
        return ExhibitorList;
    }


    /**
     * Same dispatch idea as getExhibitor but restricted to enhanced rows, with no slug or
     * is_exhibitor filter except in the category fallback. No branch handles bracketed lists, and
     * results are not deduplicated.
     */
    public ArrayList<Map<String, String>> getEnhancedExhibitor(String expoId, String type, String category, String innerValue, String forExhi) {
        checkIfOpen();
        ArrayList<Map<String, String>> ExhibitorList = new ArrayList<>();
        String query = "";
        Log.i("whatExhibitors---<>>>", "" + type);
        if (type.trim().equalsIgnoreCase("all")) {
            Cursor cc = null;
            String[] args = null;
            boolean flag = innerValue.equals("") ? false : true;
            try {
                if (!flag) {
                    // Built only when innerValue is empty, as in getExhibitor. The literal '1'
                    // keeps enhanced rows of expoId only.
                    query = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_NAME + "," + COL_EXHIBITOR_BANNER_IMAGE+","+COL_EXHIBITOR_LINK + "," + COL_STALL_NUMBER + "," + COL_COMPANY_LOGO + "," + COL_COMPANY_NAME + "," + COL_EVENT_ID + "," + COL_IS_ENHANCED + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " = ?"+" AND " + COL_IS_ENHANCED + " = '1'" + " ORDER BY " + COL_COMPANY_NAME + " ASC";
                    args = new String[]{expoId};
                }
                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                cc = db.rawQuery(query, args);
                for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                    tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                    tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                    tempMap.put("expo_id", expoId);
                    tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                    tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                    tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                    tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                    tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                    ExhibitorList.add(tempMap);
                }
            } catch (Exception e) {
            } finally {
                if (null != cc)
                    cc.close();
            }
        } else if (type.trim().equalsIgnoreCase("country")) {

            Cursor cc = null;
            try {
                query = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_NAME + "," + COL_EXHIBITOR_BANNER_IMAGE+","+COL_EXHIBITOR_LINK + "," + COL_STALL_NUMBER + "," + COL_COMPANY_LOGO + "," + COL_COMPANY_NAME + "," + COL_COUNTRY_NAME + "," + COL_EVENT_ID + "," + COL_IS_ENHANCED + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " = ?";
                // The country is matched exactly and case-sensitively, as a single value.
                query = query + " AND " + COL_COUNTRY_NAME + " = ?"+" AND " + COL_IS_ENHANCED + " = '1'" + " ORDER BY " + COL_COMPANY_NAME + " ASC";
                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                cc = db.rawQuery(query, new String[]{expoId, innerValue});
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                    tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                    tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                    tempMap.put("expo_id", expoId);
                    tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                    tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                    tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                    tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                    tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                    ExhibitorList.add(tempMap);
                }
            } catch (Exception e) {
            } finally {
                if (null != cc)
                    cc.close();
            }
        }else if (type.trim().equalsIgnoreCase("enhanced")) {
            Cursor cc = null;
            try {
                query = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_NAME + "," + COL_STALL_NUMBER + "," + COL_EXHIBITOR_BANNER_IMAGE+","+COL_EXHIBITOR_LINK + "," + COL_COMPANY_LOGO + "," + COL_COMPANY_NAME + "," + COL_COUNTRY_NAME + "," + COL_EVENT_ID + "," + COL_IS_ENHANCED + " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + " = ? AND " ;
                // innerValue is bound as the wanted is_enhanced value, so "0" would list
                // non-enhanced rows of the event.
                query = query + COL_IS_ENHANCED + " = ? ORDER BY " + COL_COMPANY_NAME + " ASC";
                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                cc = db.rawQuery(query, new String[]{expoId, innerValue});
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                    tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                    tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
                    tempMap.put("expo_id", expoId);
                    tempMap.put(COL_IS_ENHANCED, cc.getString(cc.getColumnIndex(COL_IS_ENHANCED)));
                    tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
                    tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
                    tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                    tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                    ExhibitorList.add(tempMap);
                }
            } catch (Exception e) {
            } finally {
                if (null != cc)
                    cc.close();
            }

        } else {
            // category is passed as one value to the mapping lookup. forExhi applies here through
            // getExhibitorMap.
            ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(category, expoId);
            Log.i("alistId--size---->", "" + alistId.size());
            if (alistId != null && !alistId.isEmpty()) {
                for (int i = 0; i < alistId.size(); i++) {
                    ExhibitorList.add(getExhibitorMap(alistId.get(i).get("exhibitor_id"), expoId, alistId.get(i).get("exhibitor_expo_id"), forExhi));
                }
            }
        }
        return ExhibitorList;
    }

    /**
     * Builds the favourites list across all events. Each favourite whose exhibitor row still
     * exists becomes a getExhibitorMap result. A favourite whose row is gone has its
     * exhibitor-expo mapping deleted instead. The list is then sorted by exb_sponsor_type.
     */
    public ArrayList<Map<String, String>> getFavExhibitor(String forExhi) {

        dbExhibitorExpo = new ModelExhibitorExpo(mContext);
        ArrayList<Map<String, String>> favExhibitorList = new ArrayList<>();
        // Each favourite map provides actionId, the exhibitor id, and expo_id, the event it was
        // marked in.
        ArrayList<Map<String, String>> alistId  =dbAllFavorites.getAllFavId("exhibitor");
        Log.i("alistId size", ">>===" + alistId.size());
        for (int i = 0; i < alistId.size(); i++) {
            String exhiId = alistId.get(i).get("actionId");
            boolean exists = isExhibitorExist(exhiId,alistId.get(i).get("expo_id"));

           if(exists == true) {
               // actionId is passed both as the exhibitor id and as expoExhiId, so the favourite
               // scan inside getExhibitorMap finds this same favourite and copies its isFav value.
               favExhibitorList.add(getExhibitorMap(alistId.get(i).get("actionId"), alistId.get(i).get("expo_id"), alistId.get(i).get("actionId"),forExhi));
           }else{
               Log.i("getFavExhibitor:", "delete exhibitorId from mapping: catId:"+exhiId+" ExpoId:"+alistId.get(i).get("expo_id"));
               // This side effect runs during a read. Calling getFavExhibitor can therefore remove
               // mapping rows through ModelExhibitorExpo.
               dbExhibitorExpo.deleteExhiExpoFromExhiExpoId(exhiId,alistId.get(i).get("expo_id"));
           }
            Log.i("getfav size" + i, ">>===" + favExhibitorList.size());
        }
        Log.i("getfav final size", ">>===" + favExhibitorList.size());
        // A favourite of the other kind (its is_exhibitor is not forExhi) gives an empty map.
        favExhibitorList.removeIf(Map::isEmpty);
        // MapComparator orders by exb_sponsor_type ignoring case. For example "Gold" and "gold"
        // compare equal, and "Gold" sorts before "Silver".
        Collections.sort(favExhibitorList, new MapComparator("exb_sponsor_type"));
        return favExhibitorList;
    }

    /**
     * True when at least one row has this exhibitor_id and event_id. A failing query returns
     * false, which makes the sync methods insert instead of update.
     */
    public boolean isExhibitorExist(String exhibitorId,String expoId) {

        String exhiQry = "select " + COL_EXHIBITOR_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + " = ? AND "+COL_EVENT_ID+" =?";
        checkIfOpen();
        Cursor exhicursor = null;
        boolean exhiflag = false;
        try {
            exhicursor = db.rawQuery(exhiQry, new String[]{exhibitorId, expoId});
            exhiflag = exhicursor.moveToFirst();
        } catch (Exception e) {

        } finally {
            if (exhicursor != null) {
                exhicursor.close();
            }
        }
        return exhiflag;
    }

    /**
     * Deletes every row of every event with no filter.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * The query has no WHERE clause, so rows of every event are returned. Each map holds only
     * name, id, banner and link.
     */
    public ArrayList<Map<String, String>> getAllExhibitors(String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> ExhibitorList = new ArrayList<>();
        Cursor cc = null;
        try {
            cc = db.rawQuery("SELECT " + "*" + " FROM " + TBL_NAME, null);
            for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                Map<String, String> tempMap = new HashMap<String, String>();
                tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));

                ExhibitorList.add(tempMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return ExhibitorList;
    }

    /**
     * Reads the same rows as getAllExhibitors but adds fixed values: the argument as expo_id, "0"
     * as is_favourite and "" as exhibitor_expo_id.
     */
    public ArrayList<Map<String, String>> getAllExhibitorsTest(String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> ExhibitorList = new ArrayList<>();
        Cursor cc = null;
        try {
            cc = db.rawQuery("SELECT " + "*" + " FROM " + TBL_NAME, null);
            for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                Map<String, String> tempMap = new HashMap<String, String>();


                tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
                tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
                tempMap.put("expo_id", expoId);
                tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
                tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
                tempMap.put("is_favourite", "0");
                tempMap.put("exhibitor_expo_id", "");
                ExhibitorList.add(tempMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return ExhibitorList;
    }

    /**
     * Builds the list map for one exhibitor whose is_exhibitor equals forExhi, plus is_favourite
     * and exhibitor_expo_id. expoId only fills expo_id and chooses which event's favourites are
     * scanned; the row lookup has no event filter.
     */
    public Map<String, String> getExhibitorMap(String exhibitorId, String expoId, String expoExhiId,String forExhi) {
        checkIfOpen();
        Map<String, String> tempMap = new HashMap<String, String>();
        Cursor cc = null;

        try {
            // With no event_id condition, the first row for this exhibitor_id of any event
            // supplies the values.
            cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=? AND "+COL_IS_EXHIBITOR+"=?", new String[]{exhibitorId, forExhi});
            // When no row matches, the first getString throws and the catch returns the map empty.
            // getFavExhibitor removes such maps and getExhibitor collapses them.
            cc.moveToFirst();
            tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
            tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
            tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)).trim());
            tempMap.put("expo_id", expoId);
            tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
            tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
            tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
            tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
            tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
            tempMap.put(COL_EMAIL_ID, cc.getString(cc.getColumnIndex(COL_EMAIL_ID)));
            tempMap.put(COL_WEBSITE, cc.getString(cc.getColumnIndex(COL_WEBSITE)));
            tempMap.put(COL_EXB_SPONSOR_TYPE, cc.getString(cc.getColumnIndex(COL_EXB_SPONSOR_TYPE)));
            tempMap.put(COL_EXB_TYPE_CATEGORY, cc.getString(cc.getColumnIndex(COL_EXB_TYPE_CATEGORY)));
            ArrayList<Map<String, String>> mList = dbAllFavorites.getFavAll(expoId, "exhibitor");
            String fav = "0";
            for (int j = 0; j < mList.size(); j++) {
                // Favourites are matched on expoExhiId, not exhibitorId. The first match supplies
                // isFav, and "0" remains when none matches.
                if (mList.get(j).get("actionId").equals(expoExhiId)) {
                    fav = mList.get(j).get("isFav");
                    break;
                }
            }
            tempMap.put("is_favourite", fav);
            tempMap.put("exhibitor_expo_id", expoExhiId);
            Log.i("name exhib==>>", ">>===" + cc.getString(cc.getColumnIndex(COL_NAME)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return tempMap;
    }
    /**
     * Assigned in the constructor; used by the product branch of getExhibitor and by
     * getExhibitorByProduct.
     */
    ProductModel dbProductModel;
    /**
     * Resolves a product to its first linked exhibitor only and returns that exhibitor's detail
     * map. An empty mapping list makes get(0) throw IndexOutOfBoundsException to the caller.
     */
    public Map<String, String> getExhibitorByProduct(String productId, String expoId) {

        Log.i("alistId--size---->", "prodId=" + productId+"ExpoId="+expoId);
        ArrayList<Map<String, String>> alistId = dbProductModel.getProductExhibitorId(productId, expoId);
        Map<String, String> tempMap = alistId.get(0);
        Log.i("alistId--size---->", "" + tempMap.size());
        return getExhibitorDetail(alistId.get(0).get("product_exhibitor_id"));
    }

    /**
     * Full detail map for one exhibitor, matched on exhibitor_id alone. The first row of any event
     * is used. When no row matches, the map comes back empty because the first read throws and is
     * caught.
     */
    public Map<String, String> getExhibitorDetail(String exhibitorId) {
        checkIfOpen();
        Map<String, String> tempMap = new HashMap<String, String>();
        Cursor cc = null;
        try {
            cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=?", new String[]{exhibitorId});
            cc.moveToFirst();
            tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
            tempMap.put(COL_LAST_NAME, cc.getString(cc.getColumnIndex(COL_LAST_NAME)));
            tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
            tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
            tempMap.put(COL_ADDRESS, cc.getString(cc.getColumnIndex(COL_ADDRESS)));
            tempMap.put(COL_CITY_NAME, cc.getString(cc.getColumnIndex(COL_CITY_NAME)));
            tempMap.put(COL_COUNTRY_NAME, cc.getString(cc.getColumnIndex(COL_COUNTRY_NAME)));
            tempMap.put(COL_EMAIL_ID, cc.getString(cc.getColumnIndex(COL_EMAIL_ID)));
            tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
            tempMap.put(COL_MOBILE_NUMBER, cc.getString(cc.getColumnIndex(COL_MOBILE_NUMBER)));
            tempMap.put(COL_WEBSITE, cc.getString(cc.getColumnIndex(COL_WEBSITE)));
            tempMap.put(COL_COORDINATOR_NAME, cc.getString(cc.getColumnIndex(COL_COORDINATOR_NAME)));
            tempMap.put(COL_PHONE, cc.getString(cc.getColumnIndex(COL_PHONE)));
            tempMap.put(COL_DESCRIPTION, cc.getString(cc.getColumnIndex(COL_DESCRIPTION)));
            tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
            tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
            tempMap.put(COL_PRODCATLOG_AVAILABLE, cc.getString(cc.getColumnIndex(COL_PRODCATLOG_AVAILABLE)));
            tempMap.put(COL_REP_BY, cc.getString(cc.getColumnIndex(COL_REP_BY)));
            tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
            tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
            tempMap.put(COL_FB_URL, cc.getString(cc.getColumnIndex(COL_FB_URL)));
            tempMap.put(COL_INSTA_URL, cc.getString(cc.getColumnIndex(COL_INSTA_URL)));
            tempMap.put(COL_LN_URL, cc.getString(cc.getColumnIndex(COL_LN_URL)));
            tempMap.put(COL_TWITTER_URL, cc.getString(cc.getColumnIndex(COL_TWITTER_URL)));
            tempMap.put(COL_PINT_URL, cc.getString(cc.getColumnIndex(COL_PINT_URL)));

            tempMap.put(COL_EXB_SPONSOR_TYPE, cc.getString(cc.getColumnIndex(COL_EXB_SPONSOR_TYPE)));
            tempMap.put(COL_EXB_TYPE_CATEGORY, cc.getString(cc.getColumnIndex(COL_EXB_TYPE_CATEGORY)));
            cc.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return tempMap;
    }


    /**
     * Like getExhibitorDetail but scoped to one event by also matching event_id. It copies fewer
     * columns: no last name, social links, sponsor type or type category.
     */
    public Map<String, String> getExhibitorDetailFrmExpo(String exhibitorId, String expoId) {
        checkIfOpen();
        Map<String, String> tempMap = new HashMap<String, String>();
        Cursor cc = null;
        try {
            cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=? AND "+COL_EVENT_ID+"=?", new String[]{exhibitorId, expoId});
            cc.moveToFirst();
            tempMap.put(COL_NAME, cc.getString(cc.getColumnIndex(COL_NAME)));
            tempMap.put(COL_COMPANY_LOGO, cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO)));
            tempMap.put(COL_COMPANY_NAME, cc.getString(cc.getColumnIndex(COL_COMPANY_NAME)));
            tempMap.put(COL_ADDRESS, cc.getString(cc.getColumnIndex(COL_ADDRESS)));
            tempMap.put(COL_CITY_NAME, cc.getString(cc.getColumnIndex(COL_CITY_NAME)));
            tempMap.put(COL_COUNTRY_NAME, cc.getString(cc.getColumnIndex(COL_COUNTRY_NAME)));
            tempMap.put(COL_EMAIL_ID, cc.getString(cc.getColumnIndex(COL_EMAIL_ID)));
            tempMap.put(COL_EXHIBITOR_ID, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID)));
            tempMap.put(COL_MOBILE_NUMBER, cc.getString(cc.getColumnIndex(COL_MOBILE_NUMBER)));
            tempMap.put(COL_WEBSITE, cc.getString(cc.getColumnIndex(COL_WEBSITE)));
            tempMap.put(COL_COORDINATOR_NAME, cc.getString(cc.getColumnIndex(COL_COORDINATOR_NAME)));
            tempMap.put(COL_PHONE, cc.getString(cc.getColumnIndex(COL_PHONE)));
            tempMap.put(COL_DESCRIPTION, cc.getString(cc.getColumnIndex(COL_DESCRIPTION)));
            tempMap.put(COL_HALL_NUMBER, cc.getString(cc.getColumnIndex(COL_HALL_NUMBER)));
            tempMap.put(COL_STALL_NUMBER, cc.getString(cc.getColumnIndex(COL_STALL_NUMBER)));
            tempMap.put(COL_PRODCATLOG_AVAILABLE, cc.getString(cc.getColumnIndex(COL_PRODCATLOG_AVAILABLE)));
            tempMap.put(COL_REP_BY, cc.getString(cc.getColumnIndex(COL_REP_BY)));
            tempMap.put(COL_EXHIBITOR_BANNER_IMAGE, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_BANNER_IMAGE)));
            tempMap.put(COL_EXHIBITOR_LINK, cc.getString(cc.getColumnIndex(COL_EXHIBITOR_LINK)));
            cc.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return tempMap;
    }

    /**
     * Converts one xp_exhibitor entry into column values. After the log line each JSON key is
     * copied when present and otherwise stored as a default, "" for all but is_exhibitor. Several
     * keys are renamed on the way: first_name to name, website_add to website, address1 to
     * address, biography to description.
     */
    public ContentValues docEntityToContentValue(JSONObject docEntity, String lastModifiedDate, String event_id) {

        ContentValues docValues = new ContentValues();
        try {

            Log.i("inserting---", "exhibitors===>>>" + docEntity.getString("is_enhanced"));

            if (!docEntity.has("first_name")) {
                docValues.put(COL_NAME, "");
            } else {
                docValues.put(COL_NAME, docEntity.getString("first_name"));
            }
            if (!docEntity.has("exhibitor_id")) {
                docValues.put(COL_EXHIBITOR_ID, "");
            } else {
                docValues.put(COL_EXHIBITOR_ID, docEntity.getString("exhibitor_id"));
            }
            // event_id always comes from the caller, so a JSON entry cannot move a row to another
            // event.
            docValues.put(COL_EVENT_ID, event_id);
            if (!docEntity.has("email_id")) {
                docValues.put(COL_EMAIL_ID, "");
            } else {
                docValues.put(COL_EMAIL_ID, docEntity.getString("email_id"));
            }
            if (!docEntity.has("company_name")) {
                docValues.put(COL_COMPANY_NAME, "");
            } else {
                // Stored trimmed, so alphabetical ordering is not thrown off by leading spaces.
                // getExhibitor and getExhibitorMap trim again when reading.
                docValues.put(COL_COMPANY_NAME, docEntity.getString("company_name").trim());
            }
            if (!docEntity.has("company_logo")) {
                docValues.put(COL_COMPANY_LOGO, "");
            } else {
                docValues.put(COL_COMPANY_LOGO, docEntity.getString("company_logo"));
            }
            if (!docEntity.has("website_add")) {
                docValues.put(COL_WEBSITE, "");
            } else {
                docValues.put(COL_WEBSITE, docEntity.getString("website_add"));
            }
            if (!docEntity.has("coordinator_name")) {
                docValues.put(COL_COORDINATOR_NAME, "");
            } else {
                docValues.put(COL_COORDINATOR_NAME, docEntity.getString("coordinator_name"));
            }
            if (!docEntity.has("mobile_number")) {
                docValues.put(COL_MOBILE_NUMBER, "");
            } else {
                docValues.put(COL_MOBILE_NUMBER, docEntity.getString("mobile_number"));
            }
            if (!docEntity.has("address1")) {
                docValues.put(COL_ADDRESS, "");
            } else {
                docValues.put(COL_ADDRESS, docEntity.getString("address1"));
            }
            if (!docEntity.has("country_name")) {
                docValues.put(COL_COUNTRY_NAME, "");
            } else {
                docValues.put(COL_COUNTRY_NAME, docEntity.getString("country_name"));
            }
            if (!docEntity.has("city_name")) {
                docValues.put(COL_CITY_NAME, "");
            } else {
                docValues.put(COL_CITY_NAME, docEntity.getString("city_name"));
            }
            if (!docEntity.has("biography")) {
                docValues.put(COL_DESCRIPTION, "");
            } else {
                docValues.put(COL_DESCRIPTION, docEntity.getString("biography"));
            }
            if (!docEntity.has("sequence")) {
                docValues.put(COL_SEQUENCE, "");
            } else {
                docValues.put(COL_SEQUENCE, docEntity.getString("sequence"));
            }
            if (!docEntity.has("prodCatlog_available")) {
                docValues.put(COL_PRODCATLOG_AVAILABLE, "");
            } else {
                docValues.put(COL_PRODCATLOG_AVAILABLE, docEntity.getString("prodCatlog_available"));
            }
            if (!docEntity.has("rep_by")) {
                docValues.put(COL_REP_BY, "");
            } else {
                docValues.put(COL_REP_BY, docEntity.getString("rep_by"));
            }
            // The date comes from the caller: the batch-level value chosen by insert2 or
            // updateOrInsertExhibitor, not a per-entry key.
            docValues.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);

            if (!docEntity.has("last_name")) {
                docValues.put(COL_LAST_NAME, "");
            } else {
                docValues.put(COL_LAST_NAME, docEntity.getString("last_name"));
            }
            if (!docEntity.has("mobile_extention")) {
                docValues.put(COL_MOBILE_EXTENTION, "");
            } else {
                docValues.put(COL_MOBILE_EXTENTION, docEntity.getString("mobile_extention"));
            }
            if (!docEntity.has("address2")) {
                docValues.put(COL_ADDRESS2, "");
            } else {
                docValues.put(COL_ADDRESS2, docEntity.getString("address2"));
            }
            if (!docEntity.has("status")) {
                docValues.put(COL_STATUS, "");
            } else {
                docValues.put(COL_STATUS, docEntity.getString("status"));
            }

            if (!docEntity.has("designation")) {
                docValues.put(COL_DESIGNATION, "");
            } else {
                docValues.put(COL_DESIGNATION, docEntity.getString("designation"));
            }

            if (!docEntity.has("hall_number")) {
                docValues.put(COL_HALL_NUMBER, "");
            } else {
                docValues.put(COL_HALL_NUMBER, docEntity.getString("hall_number"));
            }
            if (!docEntity.has("stall_number")) {
                docValues.put(COL_STALL_NUMBER, "");
            } else {
                docValues.put(COL_STALL_NUMBER, docEntity.getString("stall_number"));
            }
            if (!docEntity.has("state_name")) {
                docValues.put(COL_STATE_NAME, "");
            } else {
                docValues.put(COL_STATE_NAME, docEntity.getString("state_name"));
            }
            if (!docEntity.has("is_enhanced")) {
                docValues.put(COL_IS_ENHANCED, "");
            } else {
                docValues.put(COL_IS_ENHANCED, docEntity.getString("is_enhanced"));
            }
            if (!docEntity.has("banner_image")) {
                docValues.put(COL_EXHIBITOR_BANNER_IMAGE, "");
            } else {
                docValues.put(COL_EXHIBITOR_BANNER_IMAGE, docEntity.getString("banner_image"));
            }
            if (!docEntity.has("link")) {
                docValues.put(COL_EXHIBITOR_LINK, "");
            } else {
                docValues.put(COL_EXHIBITOR_LINK, docEntity.getString("link"));
            }
            // Defaults to "1" rather than "". An entry without the key therefore matches readers
            // called with forExhi "1".
            if (!docEntity.has("is_exhibitor")) {
                docValues.put(COL_IS_EXHIBITOR, "1");
            } else {
                docValues.put(COL_IS_EXHIBITOR, docEntity.getString("is_exhibitor"));
            }
            if (!docEntity.has("exb_type_category")) {
                docValues.put(COL_EXB_TYPE_CATEGORY, "");
            } else {
                docValues.put(COL_EXB_TYPE_CATEGORY, docEntity.getString("exb_type_category"));
            }
            if (!docEntity.has("exb_sponsor_type")) {
                docValues.put(COL_EXB_SPONSOR_TYPE, "");
            } else {
                docValues.put(COL_EXB_SPONSOR_TYPE, docEntity.getString("exb_sponsor_type"));
            }
            if (!docEntity.has("exb_menu_slug")) {
                docValues.put(COL_EXB_MENU_SLUG, "");
            } else {
                docValues.put(COL_EXB_MENU_SLUG, docEntity.getString("exb_menu_slug"));
            }
            if (!docEntity.has("fb_url")) {
                docValues.put(COL_FB_URL, "");
            } else {
                docValues.put(COL_FB_URL, docEntity.getString("fb_url"));
            }
            if (!docEntity.has("ln_url")) {
                docValues.put(COL_LN_URL, "");
            } else {
                docValues.put(COL_LN_URL, docEntity.getString("ln_url"));
            }
            if (!docEntity.has("youtube_url")) {
                docValues.put(COL_YOUTUBE_URL, "");
            } else {
                docValues.put(COL_YOUTUBE_URL, docEntity.getString("youtube_url"));
            }
            if (!docEntity.has("twitter_url")) {
                docValues.put(COL_TWITTER_URL, "");
            } else {
                docValues.put(COL_TWITTER_URL, docEntity.getString("twitter_url"));
            }
            if (!docEntity.has("insta_url")) {
                docValues.put(COL_INSTA_URL, "");
            } else {
                docValues.put(COL_INSTA_URL, docEntity.getString("insta_url"));
            }
            if (!docEntity.has("pint_url")) {
                docValues.put(COL_PINT_URL, "");
            } else {
                docValues.put(COL_PINT_URL, docEntity.getString("pint_url"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return docValues;
    }

    /**
     * Run at the start of the methods that use db, so a closed or never-opened handle is replaced
     * before any query.
     */
    private void checkIfOpen() {
        if (db == null) {
            open();
        } else if (db != null) {
            if (!db.isOpen()) {
                open();
            }
        }
    }

    /**
     * Orders maps by the value stored under one key, compared as lowercase text.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            // Lowercasing in Locale.US keeps the order independent of the device locale; under a
            // Turkish locale, for example, "I" would otherwise lowercase to a dotless i.
            return firstValue.toLowerCase(Locale.US).compareTo(secondValue.toLowerCase(Locale.US));
        }
    }

    /**
     * Reads last_modified_date from whichever row SQLite returns first, with no ordering, and
     * returns "" for an empty table. After updateLastModifiedDateExhibitor every row holds the
     * same value, so any row gives it.
     */
    public String getLastMDateExhibitor() {
        String ldate="";
        checkIfOpen();
        Cursor cc = null;
        String query="select "+COL_LAST_MODIFIED_DATE+" from "+TBL_NAME;
        Log.i("getLastMDateExhibitor===>>>>>>",TBL_NAME+"=>"+query);

        try {
            cc = db.rawQuery(query, null);
            Log.i("getLastMDateExhibitor cc===>>>>>>",TBL_NAME+" cc=>" + cc.getCount());
            if(cc.moveToFirst()){
                ldate= cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>","" + ldate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return ldate;
    }

    /**
     * Returns the logo of the first row with this exhibitor_id, from any event, or "" when none
     * matches or the query fails.
     */
    public String getExhibitorCompLogo(String exhibitorId) {
        String logo="";
        checkIfOpen();
        Cursor cc = null;
        String query="select "+COL_COMPANY_LOGO+" from "+TBL_NAME +" WHERE "+COL_EXHIBITOR_ID+"=?";
        Log.i("getExhibitorPic===>>>>>>",TBL_NAME+"=>"+query);

        try {
            cc = db.rawQuery(query, new String[]{exhibitorId});
            Log.i("getExhibitorPic cc===>>>>>>",TBL_NAME+" cc=>" + cc.getCount());
            if(cc.moveToFirst()){
                logo= cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO));
                Log.i("ldate===>>>>>>","" + logo);
            }else{
                logo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return logo;
    }

    /**
     * Returns the stored, already trimmed company name of the first matching row from any event,
     * or "" when none matches or the query fails.
     */
    public String getExhibitorCompNM(String exhibitorId) {
        String companyName="";
        checkIfOpen();
        Cursor cc = null;
        String query="select "+COL_COMPANY_NAME+" from "+TBL_NAME +" WHERE "+COL_EXHIBITOR_ID+"=?";
        Log.i("getExhibitorCompNM===>>>>>>","getExhibitorCompNM=>"+query);

        try {
            cc = db.rawQuery(query, new String[]{exhibitorId});
            Log.i("getExhibitorCompNM cc===>>>>>>","getExhibitorCompNM cc=>" + cc.getCount());
            if(cc.moveToFirst()){
                companyName= cc.getString(cc.getColumnIndex(COL_COMPANY_NAME));
                Log.i("ldate===>>>>>>","" + companyName);
            }else{
                companyName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        return companyName;
    }
}
