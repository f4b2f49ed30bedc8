package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sessions of each event in tbl_session, identified by session_id and expo_id. Rows are returned
 * as HashMaps with the keys the session screens read: id, expo_id, title, heading, description,
 * paper_title, paper_url, location, date, start, end, color_code, text_color,
 * session_date_timestamp, session_dt_timestamp, type, session_attending, is_pdcourse,
 * session_category_id and is_favourite.
 */
public class ModelSession {

    public static final String TBL_NAME = "tbl_session";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SESSION_DATE = "session_date";
    public static final String COL_SESSION_TYPE = "session_type";
    public static final String COL_SESSION_ATTENDING = "session_attending";
    public static final String COL_SESSION_CATEGORY_ID = "session_category_id";
    public static final String COL_HEADING = "heading";
    public static final String COL_SESSION_DT_TIMESTAMP = "session_dt_timestamp";
    /** The fromWhere value of the agenda that lists only the sessions the user attends. */
    public static final String FROM_MY_AGENDA = "myagenda";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    private ModelAllFavorites dbAllFavorites;
    public final String TAG = "MODEL_SESSION";

    public ModelSession(Context context) {
        mHelper = IceDBHelper.getInstance(context);
        dbAllFavorites = new ModelAllFavorites(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    private ArrayList<Map<String, String>> query(String where, String orderBy, String... args) {
        open();
        ArrayList<Map<String, String>> list = IceDBHelper.rows(db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + where + " ORDER BY " + orderBy, args));
        for (Map<String, String> map : list) {
            map.put("id", map.remove(COL_SESSION_ID));
            map.put("date", map.remove(COL_SESSION_DATE));
            map.put("start", map.remove("start_time"));
            map.put("end", map.remove("end_time"));
            map.put("type", map.remove(COL_SESSION_TYPE));
            map.remove("_id");
            map.remove("last_modified_date");
        }
        return list;
    }

    /**
     * The sessions of one event for the agenda. An empty date or categoryId does not filter;
     * fromWhere FROM_MY_AGENDA keeps only attended sessions. Heading mode orders by heading, any
     * other mode by session_dt_timestamp. is_favourite comes from the session favourites.
     */
    public ArrayList<Map<String, String>> getAllSessionsByTime(String expoId, String date, String mode, String fromWhere, String categoryId) {
        ArrayList<Map<String, String>> list = query(COL_EXPO_ID + "=?1 AND (?2='' OR " + COL_SESSION_DATE + "=?2) AND (?3='' OR "
                        + COL_SESSION_CATEGORY_ID + "=?3) AND (?4<>'" + FROM_MY_AGENDA + "' OR " + COL_SESSION_ATTENDING + "='1')",
                ("Heading".equalsIgnoreCase(mode) ? COL_HEADING + "," : "") + COL_SESSION_DT_TIMESTAMP,
                expoId, date, categoryId, String.valueOf(fromWhere));
        Map<String, String> favourites = new HashMap<>();
        for (Map<String, String> fav : dbAllFavorites.getFavAll(expoId, "session")) {
            favourites.put(fav.get("actionId"), fav.get("isFav"));
        }
        for (Map<String, String> session : list) {
            String isFav = favourites.get(session.get("id"));
            session.put("is_favourite", isFav == null ? "0" : isFav);
        }
        return list;
    }

    /**
     * The attended sessions, of one event and date where these are not empty.
     */
    public ArrayList<Map<String, String>> getAttendingSessions(String expoId, String date) {
        return query(COL_SESSION_ATTENDING + "='1' AND (?1='' OR " + COL_EXPO_ID + "=?1) AND (?2='' OR " + COL_SESSION_DATE + "=?2)",
                COL_SESSION_DT_TIMESTAMP, expoId, date);
    }

    public ArrayList<Map<String, String>> getAttendingSessionsFromExpoID(String expoId) {
        return query(COL_SESSION_ATTENDING + "='1' AND " + COL_EXPO_ID + "=?", COL_SESSION_DT_TIMESTAMP, expoId);
    }

    /**
     * The number of attended sessions of all events, as text for a label.
     */
    public String getAttendingSessionsCount() {
        return String.valueOf(getAttendingSessions("", "").size());
    }

    /**
     * How many of the given sessions have the given session_type, as text for a label.
     */
    public String getSessionIdFrmType(ArrayList<String> sessionIds, String type) {
        String[] marks = new String[sessionIds.size()];
        Arrays.fill(marks, "?");
        ArrayList<String> args = new ArrayList<>(sessionIds);
        args.add(type);
        return String.valueOf(query(COL_SESSION_ID + " IN (" + String.join(",", marks) + ") AND " + COL_SESSION_TYPE + "=?",
                COL_SESSION_DT_TIMESTAMP, args.toArray(new String[0])).size());
    }

    public boolean isSessionExist(String sessionId, String expoId) {
        return !query(COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", COL_SESSION_ID, String.valueOf(sessionId), String.valueOf(expoId)).isEmpty();
    }

    /**
     * One session of one event, or an empty map when it is not stored.
     */
    public Map<String, String> getSessionFrmSessionId(String expoId, String sessionId) {
        ArrayList<Map<String, String>> list = query(COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", COL_SESSION_ID, String.valueOf(sessionId), String.valueOf(expoId));
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    /**
     * Stores whether the user attends the session ("1") or not ("0").
     */
    public void updateAttending(String sessionId, String status) {
        open();
        ContentValues cv = new ContentValues();
        cv.put(COL_SESSION_ATTENDING, status);
        db.update(TBL_NAME, cv, COL_SESSION_ID + "=?", new String[]{sessionId});
    }
}
