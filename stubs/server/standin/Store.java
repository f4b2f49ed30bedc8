package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of the stand-in event server (see EventServer): the tables and objects of
 * data/event.json held in memory, the values each user sent for a row (attendance, poll answers,
 * and later ratings and favourites), and the clock behind last_modified_date. A change stamps the
 * row with a time later than any reply so far, so a client that sends back the last reply's
 * last_modified_date gets exactly the rows changed since.
 */
final class Store {

    static final String LMD = "last_modified_date";

    final JSONObject objects;
    private final Map<String, String> idKeys = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** "table|row id|user" -> the fields that user set on that row, with its own last_modified_date */
    private final Map<String, JSONObject> userValues = new HashMap<>();
    private long last;

    Store(JSONObject data) throws JSONException {
        objects = data.getJSONObject("objects");
        JSONObject t = data.getJSONObject("tables");
        for (Iterator<String> it = t.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject table = t.getJSONObject(name);
            JSONArray a = table.getJSONArray("rows");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                rows.add(a.getJSONObject(i));
            }
            idKeys.put(name, table.getString("id"));
            tables.put(name, rows);
        }
    }

    /** The stamp a reply carries: every change so far is at or before it. */
    synchronized long now() {
        last = Math.max(last, System.currentTimeMillis() / 1000);
        return last;
    }

    /** A stamp later than every stamp handed out so far, for a change. */
    private long tick() {
        last = Math.max(last + 1, System.currentTimeMillis() / 1000);
        return last;
    }

    private List<JSONObject> table(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            throw new IllegalArgumentException("no table " + table);
        }
        return rows;
    }

    /** The stored row (not a copy), or null. */
    synchronized JSONObject find(String table, String id) {
        String key = idKeys.get(table);
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(id)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Copies of the rows of the given events (null: every event) changed after since, as the user
     * sees them: with the values that user set merged in and the later of both stamps.
     */
    synchronized List<JSONObject> rows(String table, Set<String> events, long since, String user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (events != null && !events.contains(row.optString("event_id", row.optString("expo_id")))) {
                continue;
            }
            JSONObject copy = new JSONObject(row.toString());
            long stamp = row.optLong(LMD);
            JSONObject mine = user == null ? null : userValues.get(table + "|" + row.optString(idKeys.get(table)) + "|" + user);
            if (mine != null) {
                for (Iterator<String> it = mine.keys(); it.hasNext(); ) {
                    String k = it.next();
                    copy.put(k, mine.get(k));
                }
                stamp = Math.max(stamp, mine.optLong(LMD));
            }
            if (stamp > since) {
                out.add(copy.put(LMD, stamp));
            }
        }
        return out;
    }

    /** Sets one field of a row; the row counts as changed from now on. */
    synchronized void set(String table, String id, String field, Object value) throws JSONException {
        JSONObject row = find(table, id);
        if (row == null) {
            throw new IllegalArgumentException(table + " has no row " + id);
        }
        row.put(field, value);
        row.put(LMD, tick());
    }

    /** Adds a row under the next free numeric id and returns it. */
    synchronized JSONObject add(String table, JSONObject row) throws JSONException {
        String key = idKeys.get(table);
        long max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.optLong(key));
        }
        row.put(key, String.valueOf(max + 1));
        row.put(LMD, tick());
        table(table).add(row);
        return row;
    }

    /** Records a value that one user gave a row; rows() shows it to that user only. */
    synchronized void setForUser(String table, String id, String user, String field, Object value) throws JSONException {
        String k = table + "|" + id + "|" + user;
        JSONObject mine = userValues.get(k);
        if (mine == null) {
            userValues.put(k, mine = new JSONObject());
        }
        mine.put(field, value);
        mine.put(LMD, tick());
    }
}
