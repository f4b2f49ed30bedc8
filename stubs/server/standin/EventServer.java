package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the conference's event server, which cannot be had here. It is written from the
 * app's callers (service/ExpoService, ui/*, ui/fragments/*, the db Model classes that parse the
 * replies) and serves one small event (code GPCA2021, event id 45) from data/event.json. It is not
 * part of the app: tests start it in-process, and the app reaches it through the gpca.server
 * setting (AppController rewrites scheme and host of every call to it).
 *
 * Every call is GET (a POST form body is read too) to {@code <any path>/user.php?operation=NAME&...};
 * the reply is JSON {"status":1,"message":6,"last_modified_date":N,...} when it went well, else
 * {"status":0,"message":2} (unknown event/session/question, missing user) or, for login only,
 * message 3. N is the server's clock in epoch seconds: a client that sends it back as
 * last_modified_date gets only rows changed after it (every row carries its own stamp; a row whose
 * status is not "1" tells the client to drop it). event_id may be one id or a list "[45,46]".
 *
 * <pre>
 * operation              parameters                                      payload
 * getEventId             eventCode                                       data: [event ids]
 * getCommonTheme         -                                               data: {theme colours}
 * getConstants           -                                               data: {constants}
 * getIndustry            -                                               data: [{industry_id, industry_name}]
 * getEventDetails        event_id, user_id?, currentAppVersion           data: [tbl_expo row + show_*_rating, exb_show_*,
 *                                                                          attendees (delegate count), user_id, qr_code
 *                                                                          (of that user), menu_theme: [tbl_home_menu rows]],
 *                                                                        latestAppVersion
 * getInfoPages           event_id, last_modified_date?                   data: [tbl_infopages rows]
 * getEventTheme          event_id                                        data: [{expo_id, event_id, expo_theme: {colours}}]
 * getLiveDemoDetails     event_id, last_modified_date                    data: [tbl_exhibitor_live_demo rows]
 * getAbstractData        event_id, last_modified_date                    xp_abstracts_cat: [tbl_abstracts_cat rows],
 *                                                                        xp_abstracts: [tbl_abstracts rows]
 * getAllDelegates        event_id, last_modified_date, user_id,          count (rows in this page), data: [tbl_delegates rows];
 *                        from_limit?, to_limit?                          pages of at most DELEGATE_PAGE rows from from_limit
 * getLeadStatus          user_id, event_id, last_modified_date           data: [tbl_register rows whose exhibitor_tab_user_id
 *                                                                          is user_id]
 * getSocialFeedURL       event_id                                        data: [{title, social_feed_url}]; none: message 2
 * getFloorPlan           event_id, last_modified_date                    data: [tbl_floor_plan rows]
 * getEventCheckIn        event_id, user_id                               data: [tbl_event_chk_in rows of that user]
 * userAttendingSession   user_id, event_id, session_id, attending_status records it; later session rows show that user
 *                                                                          session_attending = attending_status
 * GetAllSessionQuestion  session_id, event_id, user_id, last_modified_date data: [{session_que_id, ask_question, status,
 *                                                                          session_id, event_id, user_id}]
 * AskSessionQuestion     user_id, question, event_id, session_id         adds the question; data: the new row
 * getPollsQuestion       session_id, event_id, user_id, last_modified_date data: [{question_id, question, option: [{id, value}],
 *                                                                          answer_option_value (this user's answer or ""), status}]
 * updatePollQuesAnswer   question_id, session_id, answer_id, user_id     records the option's value as that user's answer
 * login                  email, password                                 data: {user_id, user_type ("1" delegate, "2"
 *                                                                          exhibitor), first_name, last_name, email_id,
 *                                                                          company_name, designation, qr_code, event_id,
 *                                                                          exhibitor_id (exhibitors), last_login, status};
 *                                                                        wrong email or password: status 0, message 3.
 *                                                                        Records the sign-in (users.last_login, and the
 *                                                                          delegate row's is_login becomes "1").
 * getChannelMessages     channel_url                                     data: [{message_id, channel_url, user_id,
 *                                                                          sender_name, message, created_at}], oldest first
 * sendChannelMessage     channel_url, user_id, message                   adds the message; data: the new message
 * getAllData             event_id, user_id, last_modified_date           the refresh: xp_exhibitor, xp_exhibitor_brands, xp_exhibitor_documents,
 *                                                                          xp_exhibitor_expo, xp_category_exhibitor_map, xp_menu_category,
 *                                                                          xp_speaker_types, xp_speaker, xp_session_category, xp_session,
 *                                                                          xp_session_speaker, xp_services, xp_notification, xp_ads, xp_product,
 *                                                                          xp_product_category, xp_meeting (rows of the tables in ALL_DATA as
 *                                                                          the user sees them; with last_modified_date 1 or none: active rows
 *                                                                          only), xp_speaker_rating: [{event_id, speaker_id, user_rating,
 *                                                                          avarage_rating, status}] of the rated speakers
 * getAds                 event_id, user_id                               data: [tbl_ads rows, with the counts that user sent]
 * updateAdsCount         event_id, user_id, data {ads_banner_id:         records that user's counts of those ads
 *                          {impressions, clicks}}
 * syncRating             rating_type (session|speaker|sponsor), user_id, records the ratings (the row's user_rating for that user, its
 *                        event_id, security_key, data {row id: rating}     avarage_rating for all); sponsors are tbl_exhibitor rows
 * syncFavourites         fav_type, user_id, event_id, security_key,      records the flags (the row's is_favourite for that user)
 *                        data {row id: "1"|"0"}
 *                        The three uploads are refused (status 0, message 2), and nothing is recorded, for a row that
 *                        is not the event's; syncRating and syncFavourites also for a user who is not one of the users
 *                        or a security_key that is not 32 hex digits.
 * </pre>
 * The two channel operations stand in for the chat service (a hosted chat that cannot be had here):
 * each channel's messages are kept in memory; the sender's name comes from the users data.
 *
 * Users: delegate@standin.invalid / delegate1 (user 1001, user_type "1") and
 * exhibitor@standin.invalid / exhibitor1 (user 1002, user_type "2", exhibitor 501).
 * Any path under /files/ ending in .png gives a plain placeholder image, any other a plain HTML
 * page; "{base}" in the data becomes this server's address. Any path under /payment/ is the billing
 * service's payment page, which answers unpaid: it redirects to fail://eventapp.example.
 *
 * Adding an operation: add a method {@code JSONObject NAME(Map<String, String> q)} to this class;
 * the dispatch finds it by the operation's name. Row lists come from store.rows(...), changes go
 * through store.set/add/setForUser so that later answers and last_modified_date reflect them.
 *
 * Tests: {@code EventServer s = EventServer.start(0); s.base(); ... s.touch(table, id, field, value);
 * s.requests(); s.stop();} (touch changes a data row, e.g. touch("tbl_session", "302", "title", "New"),
 * so that the next refresh brings it; requests lists the calls received). Manual run (port 8765 unless given):
 * {@code java -cp <test class path> standin.EventServer 8765}.
 */
public class EventServer {

    /** The most delegates one getAllDelegates page holds, whatever to_limit asks for. */
    public static final int DELEGATE_PAGE = 4;

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The chat service's channels (stand-in): channel_url -> its messages, oldest first. */
    private final Map<String, JSONArray> chatChannels = new HashMap<>();

    private EventServer(int port) throws IOException, JSONException {
        store = new Store(new JSONObject(new String(resource("event.json"), StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on a loopback port (0: any free one). */
    public static EventServer start(int port) {
        try {
            return new EventServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Changes one field of a stored row, as an organiser would; the next refresh brings the row. */
    public void touch(String table, String id, String field, String value) {
        try {
            store.set(table, id, field, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query of every API call received so far, in order (e.g. "operation=getEventId&eventCode=GPCA2021"). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The calls of operation received so far, in order, whether it came in the query or the body. */
    public List<String> requests(String operation) {
        List<String> found = new ArrayList<>();
        for (String q : requests()) {
            if (("&" + q + "&").contains("&operation=" + operation + "&")) {
                found.add(q);
            }
        }
        return found;
    }

    public static void main(String[] args) throws Exception {
        EventServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in event server at " + s.base() + " (users: delegate@standin.invalid / delegate1, exhibitor@standin.invalid / exhibitor1)");
        Thread.currentThread().join();
    }

    // ---- operations: one method per operation name ----

    JSONObject getEventId(Map<String, String> q) throws JSONException {
        JSONArray ids = new JSONArray();
        for (JSONObject e : active(store.rows("tbl_expo", null, 0, null))) {
            if (e.optString("event_code").equalsIgnoreCase(q.get("eventCode"))) {
                ids.put(e.getString("expo_id"));
            }
        }
        return ids.length() == 0 ? fail(2) : ok().put("data", ids);
    }

    JSONObject getCommonTheme(Map<String, String> q) throws JSONException {
        return ok().put("data", store.objects.getJSONObject("common_theme"));
    }

    JSONObject getConstants(Map<String, String> q) throws JSONException {
        return ok().put("data", store.objects.getJSONObject("constants"));
    }

    JSONObject getIndustry(Map<String, String> q) throws JSONException {
        return ok().put("data", array(active(store.rows("industry", null, 0, null))));
    }

    JSONObject getEventDetails(Map<String, String> q) throws JSONException {
        String user = q.get("user_id");
        JSONObject account = user == null ? null : store.find("users", user);
        JSONArray data = new JSONArray();
        for (JSONObject e : active(store.rows("tbl_expo", events(q), 0, user))) {
            Set<String> id = Collections.singleton(e.getString("expo_id"));
            e.put("user_id", user == null ? "" : user);
            e.put("qr_code", account == null ? "" : account.optString("qr_code"));
            e.put("attendees", String.valueOf(active(store.rows("tbl_delegates", id, 0, null)).size()));
            // a menu row's status lists the user types that see the tile ("1,2"), as ModelHomeMenu reads it
            e.put("menu_theme", array(store.rows("tbl_home_menu", id, 0, user)));
            data.put(e);
        }
        if (data.length() == 0) {
            return fail(2);
        }
        return ok().put("data", data).put("latestAppVersion", store.objects.getString("latest_app_version"));
    }

    JSONObject getInfoPages(Map<String, String> q) throws JSONException {
        return ok().put("data", array(store.rows("tbl_infopages", events(q), since(q), null)));
    }

    JSONObject getEventTheme(Map<String, String> q) throws JSONException {
        return ok().put("data", array(active(store.rows("tbl_expo_theme", events(q), 0, null))));
    }

    JSONObject getLiveDemoDetails(Map<String, String> q) throws JSONException {
        return ok().put("data", array(store.rows("tbl_exhibitor_live_demo", events(q), since(q), null)));
    }

    JSONObject getAbstractData(Map<String, String> q) throws JSONException {
        return ok().put("xp_abstracts_cat", array(store.rows("tbl_abstracts_cat", events(q), since(q), null)))
                .put("xp_abstracts", array(store.rows("tbl_abstracts", events(q), since(q), null)));
    }

    JSONObject getAllDelegates(Map<String, String> q) throws JSONException {
        List<JSONObject> all = store.rows("tbl_delegates", events(q), since(q), null);
        int from = Math.min(Math.max(0, (int) number(q.get("from_limit"), 0)), all.size());
        int size = (int) Math.min(number(q.get("to_limit"), DELEGATE_PAGE), DELEGATE_PAGE);
        List<JSONObject> page = all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
        return ok().put("count", page.size()).put("data", array(page));
    }

    JSONObject getLeadStatus(Map<String, String> q) throws JSONException {
        List<JSONObject> leads = new ArrayList<>();
        for (JSONObject lead : store.rows("tbl_register", events(q), since(q), null)) {
            if (lead.optString("exhibitor_tab_user_id").equals(q.get("user_id"))) {
                leads.add(lead);
            }
        }
        return ok().put("data", array(leads));
    }

    JSONObject getSocialFeedURL(Map<String, String> q) throws JSONException {
        List<JSONObject> feeds = active(store.rows("social_feeds", events(q), 0, null));
        return feeds.isEmpty() ? fail(2) : ok().put("data", array(feeds));
    }

    JSONObject getFloorPlan(Map<String, String> q) throws JSONException {
        return ok().put("data", array(store.rows("tbl_floor_plan", events(q), since(q), null)));
    }

    JSONObject getEventCheckIn(Map<String, String> q) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject row : store.rows("tbl_event_chk_in", events(q), 0, null)) {
            if (row.optString("user_id").equals(q.get("user_id"))) {
                mine.add(row);
            }
        }
        return ok().put("data", array(mine));
    }

    JSONObject userAttendingSession(Map<String, String> q) throws JSONException {
        String status = q.get("attending_status");
        if (session(q) == null || blank(q.get("user_id")) || !("1".equals(status) || "0".equals(status))) {
            return fail(2);
        }
        store.setForUser("tbl_session", q.get("session_id"), q.get("user_id"), "session_attending", status);
        return ok();
    }

    JSONObject GetAllSessionQuestion(Map<String, String> q) throws JSONException {
        return ok().put("data", array(ofSession(store.rows("tbl_qna", events(q), since(q), null), q)));
    }

    JSONObject AskSessionQuestion(Map<String, String> q) throws JSONException {
        if (session(q) == null || blank(q.get("user_id")) || blank(q.get("question"))) {
            return fail(2);
        }
        JSONObject row = store.add("tbl_qna", new JSONObject()
                .put("event_id", q.get("event_id"))
                .put("session_id", q.get("session_id"))
                .put("user_id", q.get("user_id"))
                .put("ask_question", q.get("question").trim())
                .put("status", "1"));
        return ok().put("data", new JSONObject(row.toString()));
    }

    JSONObject getPollsQuestion(Map<String, String> q) throws JSONException {
        return ok().put("data", array(ofSession(store.rows("tbl_poll_qna", events(q), since(q), q.get("user_id")), q)));
    }

    JSONObject updatePollQuesAnswer(Map<String, String> q) throws JSONException {
        JSONObject poll = store.find("tbl_poll_qna", q.get("question_id"));
        if (poll == null || !poll.optString("session_id").equals(q.get("session_id")) || blank(q.get("user_id"))) {
            return fail(2);
        }
        JSONArray options = poll.getJSONArray("option");
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            if (option.optString("id").equals(q.get("answer_id"))) {
                store.setForUser("tbl_poll_qna", poll.getString("question_id"), q.get("user_id"), "answer_option_value", option.getString("value"));
                return ok();
            }
        }
        return fail(2);
    }

    JSONObject login(Map<String, String> q) throws JSONException {
        for (JSONObject u : active(store.rows("users", null, 0, null))) {
            if (u.optString("email_id").equalsIgnoreCase(q.get("email")) && u.optString("password").equals(q.get("password"))) {
                String id = u.getString("user_id");
                store.set("users", id, "last_login", String.valueOf(store.now()));
                JSONObject delegate = store.find("tbl_delegates", id);
                if (delegate != null && !"1".equals(delegate.optString("is_login"))) {
                    store.set("tbl_delegates", id, "is_login", "1");
                }
                JSONObject user = new JSONObject(store.find("users", id).toString());
                user.remove("password");
                return ok().put("data", user);
            }
        }
        return fail(3);
    }

    JSONObject getChannelMessages(Map<String, String> q) throws JSONException {
        JSONArray messages = chatChannels.get(q.get("channel_url"));
        return blank(q.get("channel_url")) ? fail(2) : ok().put("data", messages == null ? new JSONArray() : messages);
    }

    JSONObject sendChannelMessage(Map<String, String> q) throws JSONException {
        String channel = q.get("channel_url");
        JSONObject user = blank(q.get("user_id")) ? null : store.find("users", q.get("user_id"));
        if (blank(channel) || user == null || blank(q.get("message"))) {
            return fail(2);
        }
        JSONArray messages = chatChannels.computeIfAbsent(channel, c -> new JSONArray());
        JSONObject message = new JSONObject()
                .put("message_id", String.valueOf(messages.length() + 1))
                .put("channel_url", channel)
                .put("user_id", q.get("user_id"))
                .put("sender_name", (user.optString("first_name") + " " + user.optString("last_name")).trim())
                .put("message", q.get("message").trim())
                .put("created_at", store.now());
        messages.put(message);
        return ok().put("data", message);
    }

    /** The arrays of getAllData: reply name, table. */
    private static final String[][] ALL_DATA = {
            {"xp_exhibitor", "tbl_exhibitor"}, {"xp_exhibitor_brands", "tbl_exhibitor_brand"},
            {"xp_exhibitor_documents", "tbl_exb_document"}, {"xp_exhibitor_expo", "tbl_exhibitor_expo"},
            {"xp_category_exhibitor_map", "tbl_category_exhibitor_map"}, {"xp_menu_category", "tbl_menu_categories"},
            {"xp_speaker_types", "tbl_speaker_type"}, {"xp_speaker", "tbl_speaker"},
            {"xp_session_category", "tbl_session_category"}, {"xp_session", "tbl_session"},
            {"xp_session_speaker", "tbl_session_speaker"}, {"xp_services", "tbl_services"},
            {"xp_notification", "tbl_notif"}, {"xp_ads", "tbl_ads"}, {"xp_product", "tbl_product"},
            {"xp_product_category", "tbl_product_category"}, {"xp_meeting", "tbl_meeting"}};

    /** What syncRating's rating_type and syncFavourites' fav_type name: their table. */
    private static final Map<String, String> RATED = Map.of("session", "tbl_session", "speaker", "tbl_speaker", "sponsor", "tbl_exhibitor");
    private static final Map<String, String> FAVOURED = Map.of("session", "tbl_session", "speaker", "tbl_speaker",
            "exhibitor", "tbl_exhibitor", "service", "tbl_services", "productCategory", "tbl_product_category", "news", "tbl_notif",
            "product", "tbl_product");

    /** Every rating received: "table|row id" -> user -> rating. */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();

    JSONObject getAllData(Map<String, String> q) throws JSONException {
        JSONObject reply = ok();
        String user = q.get("user_id");
        for (String[] t : ALL_DATA) {
            List<JSONObject> rows = store.rows(t[1], events(q), since(q), user);
            reply.put(t[0], array(since(q) <= 1 ? active(rows) : rows));
        }
        JSONArray rated = new JSONArray();
        for (JSONObject s : store.rows("tbl_speaker", events(q), since(q), user)) {
            if (s.has("avarage_rating")) {
                rated.put(new JSONObject().put("event_id", s.getString("event_id")).put("speaker_id", s.getString("speaker_id"))
                        .put("user_rating", s.optString("user_rating")).put("avarage_rating", s.getString("avarage_rating")).put("status", "1"));
            }
        }
        return reply.put("xp_speaker_rating", rated);
    }

    JSONObject getAds(Map<String, String> q) throws JSONException {
        return ok().put("data", array(store.rows("tbl_ads", events(q), 0, q.get("user_id"))));
    }

    JSONObject updateAdsCount(Map<String, String> q) throws JSONException {
        JSONObject counts = uploaded(q, "tbl_ads", false);
        if (counts == null) {
            return fail(2);
        }
        for (Iterator<String> it = counts.keys(); it.hasNext(); ) {
            String id = it.next();
            store.setForUser("tbl_ads", id, q.get("user_id"), "impressions", counts.getJSONObject(id).optString("impressions"));
            store.setForUser("tbl_ads", id, q.get("user_id"), "clicks", counts.getJSONObject(id).optString("clicks"));
        }
        return ok();
    }

    JSONObject syncRating(Map<String, String> q) throws JSONException {
        String table = RATED.get(q.get("rating_type"));
        JSONObject given = uploaded(q, table, true);
        if (given == null) {
            return fail(2);
        }
        for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            String id = it.next();
            Map<String, Integer> all = ratings.computeIfAbsent(table + "|" + id, k -> new HashMap<>());
            all.put(q.get("user_id"), given.getInt(id));
            int sum = 0;
            for (int r : all.values()) {
                sum += r;
            }
            store.setForUser(table, id, q.get("user_id"), "user_rating", given.getString(id));
            store.set(table, id, "avarage_rating", String.valueOf((float) sum / all.size()));
        }
        return ok();
    }

    JSONObject syncFavourites(Map<String, String> q) throws JSONException {
        String table = FAVOURED.get(q.get("fav_type"));
        JSONObject given = uploaded(q, table, true);
        if (given == null) {
            return fail(2);
        }
        for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            String id = it.next();
            store.setForUser(table, id, q.get("user_id"), "is_favourite", given.getString(id));
        }
        return ok();
    }

    /**
     * The "data" object of an upload ({row id: value}), or null when it is refused: a row that is
     * not one of table in event_id, or (signed) a user who is not one of the users or a
     * security_key that is not 32 hex digits.
     */
    private JSONObject uploaded(Map<String, String> q, String table, boolean signed) throws JSONException {
        if (table == null || signed && (blank(q.get("user_id")) || store.find("users", q.get("user_id")) == null
                || !String.valueOf(q.get("security_key")).matches("[0-9a-f]{32}"))) {
            return null;
        }
        JSONObject given = new JSONObject(String.valueOf(q.get("data")));
        for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            JSONObject row = store.find(table, it.next());
            if (row == null || !events(q).contains(row.optString("event_id", row.optString("expo_id")))) {
                return null;
            }
        }
        return given;
    }

    // ---- helpers ----

    private JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1).put("message", 6).put(Store.LMD, store.now());
    }

    private static JSONObject fail(int message) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message);
    }

    private static JSONArray array(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) {
            a.put(row);
        }
        return a;
    }

    private static List<JSONObject> active(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if ("1".equals(row.optString("status"))) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<JSONObject> ofSession(List<JSONObject> rows, Map<String, String> q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.optString("session_id").equals(q.get("session_id"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The session named by session_id, if it belongs to event_id. */
    private JSONObject session(Map<String, String> q) {
        JSONObject s = q.get("session_id") == null ? null : store.find("tbl_session", q.get("session_id"));
        return s != null && s.optString("event_id").equals(q.get("event_id")) ? s : null;
    }

    /** event_id as sent: "45" or "[45,46]". */
    private static Set<String> events(Map<String, String> q) {
        Set<String> ids = new HashSet<>();
        for (String id : ("" + q.get("event_id")).replace("[", "").replace("]", "").split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private static long since(Map<String, String> q) {
        return number(q.get("last_modified_date"), 0);
    }

    private static long number(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/user.php")) {
                String query = ex.getRequestURI().getRawQuery();
                Map<String, String> q = params(query);
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!body.isEmpty()) {
                    q.putAll(params(body));
                    query = (query == null ? "" : query + "&") + body;
                }
                requests.add(query);
                Method m = operation(q.get("operation"));
                if (m == null) {
                    send(ex, 404, "application/json; charset=utf-8", fail(2).put("error", "unknown operation " + q.get("operation")).toString());
                    return;
                }
                JSONObject reply;
                synchronized (store) {
                    reply = (JSONObject) m.invoke(this, q);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().replace("{base}", base()));
            } else if (path.startsWith("/files/")) {
                boolean png = path.endsWith(".png");
                byte[] bytes = resource(png ? "placeholder.png" : "page.html");
                ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
            } else if (path.startsWith("/payment/")) {
                payment(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (InvocationTargetException | IllegalAccessException | JSONException | RuntimeException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(cause));
        } finally {
            ex.close();
        }
    }

    /** The billing service's payment page (stand-in): it takes no payment, so it answers unpaid. */
    private static void payment(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Location", "fail://eventapp.example");
        ex.sendResponseHeaders(302, -1);
    }

    private static Method operation(String name) {
        try {
            Method m = EventServer.class.getDeclaredMethod(name, Map.class);
            return m.getReturnType() == JSONObject.class ? m : null;
        } catch (NoSuchMethodException | NullPointerException e) {
            return null;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> q = new HashMap<>();
        if (query == null) {
            return q;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = EventServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IOException("standin/data/" + name + " is not on the class path (stubs/server/data is a test resource root)");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
