/*
 * Keeps the app's local event data in step with the server in the background, or logs the user out
 * when started with the logout extra. A normal start, when online, runs a worker thread that only
 * queues Volley requests for the event ids, constants, industries, common theme and the user's
 * lead statuses. The event-id response then fans out into event details, themes and live demos for
 * all events, plus abstracts and delegates for each event. Most responses are stored only when
 * status is 1 and message is 6, and the event-details response ends by broadcasting a sync event.
 * On the main thread the same start schedules session reminders and topic subscriptions from
 * whatever event ids are already stored.
 */
package com.zenvalor.gpca2021.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelAbstract;
import com.zenvalor.gpca2021.db.ModelAbstractsCat;
import com.zenvalor.gpca2021.db.ModelDelegates;
import com.zenvalor.gpca2021.db.ModelExhiLiveDemo;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelHomeMenu;
import com.zenvalor.gpca2021.db.ModelRegister;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.net.ResponseListener;
import com.zenvalor.gpca2021.net.XLogic;
import com.zenvalor.gpca2021.ui.XPLogin;
import com.zenvalor.gpca2021.utils.AlarmReceiver;
import com.zenvalor.gpca2021.utils.DeviceUtils;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.NotificationScheduler;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a started service only: each start picks between logout and sync from its intent, and
 * the database models and storage created once in onCreate are shared by every request callback.
 */
public class ExpoService extends Service {

    /**
     * Key-value storage read and written by all callbacks; besides user and expo keys it holds
     * per-event counters whose key is a fixed prefix with the event id appended, such as
     * delegates_db_count followed by the id.
     */
    public LocalStorage mStore;
    public ModelExpoTheme dbExpoTheme;
    public ModelAbstract dbAbstract;
    public ModelAbstractsCat dbAbstractsCat;
    public ModelHomeMenu dbHomeMenu;
    public ModelExpo dbexpo;
    public ModelSession dbSession;

    private ModelRegister dbRegister;
    private ModelExhiLiveDemo dbExhiLiveDemo;
    private ModelDelegates dbDelegates;

    /**
     * Set to the service itself when the instance is built, and used as the context for models,
     * storage, toasts and requests.
     */
    private Context mContext = this;
    public String TAG = "ExpoService";
    /**
     * Both reminder methods overwrite sessionIndex and alist as loop position and the current
     * event's attending sessions, so their values only make sense during one of those calls.
     */
    int sessionIndex;
    ArrayList<Map<String, String>> alist = new ArrayList<>();
    /**
     * A Handler built without a looper uses the looper of the thread that builds it, which for a
     * service is the main thread.
     */
    Handler handler = new Handler();
    /**
     * Event ids from the latest event-id response, split from their stored text form; ids after
     * the first may carry a leading space. getEventDetails, getEventThemes and getExhiLiveDemo
     * read it, so getEventID must set it before calling them.
     */
    private ArrayList<String> myList;


    /**
     * Action of the sync broadcast; the intent built in onCreate also uses this string as its
     * extra key, with "SyncEvent" as the value.
     */
    public static final String BROADCAST_ACTION = "com.xporirnce.client.service.displayevent";
    /** Start extra: HomeActivity's Log out; this start logs out instead of syncing. */
    public static final String EXTRA_LOGOUT = "logout";

    /**
     * Broadcast intent built once in onCreate and sent again after each event-details response
     * that is fully processed.
     */
    Intent intent;

    /**
     * Worker started by each sync start; a later start replaces the reference with its own thread.
     */
    Thread t;

    @Override
    public void onCreate() {
        intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(BROADCAST_ACTION, "SyncEvent");
        // The models are built here, before any start, because every request callback and the
        // reminder code use them without a null check.
        dbRegister = new ModelRegister(mContext);

        dbexpo = new ModelExpo(mContext);
        dbAbstract = new ModelAbstract(mContext);
        dbAbstractsCat = new ModelAbstractsCat(mContext);
        dbHomeMenu = new ModelHomeMenu(mContext);
        dbExpoTheme = new ModelExpoTheme(mContext);
        dbExhiLiveDemo = new ModelExhiLiveDemo(mContext);
        dbDelegates = new ModelDelegates(mContext);
        dbSession = new ModelSession(mContext);

        mStore = new LocalStorage(mContext);

        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A logout start bypasses the network check and the sync entirely. START_NOT_STICKY asks
        // the system not to recreate the service for this start if its process is killed.
        if (intent != null && intent.getBooleanExtra(EXTRA_LOGOUT, false)) {
            logout();
            return START_NOT_STICKY;
        }
        try {
            // When offline, nothing runs: neither the worker nor the reminder scheduling.
            if (NetworkUtils.isConnectingToInternet(mContext)) {
                // The worker only looks up the lead date and queues requests; responses come back
                // later through the listeners, so the thread ending does not mean any data has
                // been stored.
                t = new Thread() {
                    public void run() {
                        // The order here is only the order of queuing; none of these five calls
                        // waits for another's response.
                        getEventID();
                        getConstants();
                        initIndustry();
                        getCommonTheme();
                        syncLeadsData();

                        super.run();
                    }

                };

                t.start();

                // Runs right after the worker starts, without waiting for it, so it uses the event
                // ids stored before this start; on a first run nothing may be stored yet.
                setAttendingSessionReminderAndTopics();
            }
        } catch (Exception e) {
            // A failure while starting the worker or scheduling is only logged, and the start
            // still returns START_NOT_STICKY.
            Log.e("e.message1", "" + e.getMessage());
            Log.e("e.message3", "" + e.getCause());
            Log.e("ERRRR1 ", " Connection failure");
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }


    // Stops the service once the sync thread has finished, polling every second
    public void scheduleDataSync() {
        handler.postDelayed(new Runnable() {
            public void run() {

                // t is the worker set by a sync start; it must be non-null before the first check
                // runs, one second after posting.
                if (!t.isAlive()) {
                    Log.i("GetExpoData", "[SERVICE] stop");
                    stopSelf();
                    // On Android O and later the foreground state and its notification are dropped
                    // as well.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        stopForeground(true);

                    }
                    return;
                }
                // Reposts itself so the check repeats every second until the worker has ended.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so clients can only start the service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses the last-modified date sent for lead statuses: the newest one stored for this user,
     * user type and selected expo, or "1" when the lookup returns an empty string. getMyLeadsList
     * catches its own errors, so the fallback call in the catch follows only a failing lookup,
     * such as a null result failing at equals.
     */
    private void syncLeadsData() {
        try {
            String timeStamp = dbRegister.getLastMDateMyLeads(mStore.get("end_user_id", ""), "", mStore.get("user_type", ""), mStore.get("selected_expo_id", ""));
            Log.i("db my lead===", "" + timeStamp);

            if (!timeStamp.equals("")) {
                getMyLeadsList(timeStamp);
            } else {
                getMyLeadsList("1");

            }

        } catch (Exception e) {
            e.printStackTrace();
            getMyLeadsList("1");
        }
    }

    private void getMyLeadsList(final String lastModifiedDate) {
        try {
            Log.i("url -my leads22222 ", "getMyLeadsList=>" + mStore.get("user_type", ""));

            // Only a stored user_type of "2" gets a lead-status request; every other type returns
            // without any network call.
            if (mStore.get("user_type", "").equals("2")) {

                final String userId = mStore.get("end_user_id", "");

                boolean isConnected = Utils.checkeInternetConnection(mContext);

               String url = "https://api.events.example/api/user.php?operation=getLeadStatus&user_id=" + userId + "&last_modified_date=" + lastModifiedDate + "&event_id=" + mStore.get("selected_expo_id", "");
                Log.i("url -my leads22222 >   ", "getMyLeadsList=>" + url);

                if (isConnected) {
                    Utils.clearVollyCache();
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp sync-my ->  ", "getMyLeadsList " + response);

                            try {
                                // Only the message code is checked here, not the status; the whole
                                // response goes to dbRegister with the user, selected expo and
                                // user type, and parse or storage errors are only printed.
                                int messageCode = response.getInt("message");

                                if (messageCode == 6) {
                                    dbRegister.updateSyncedLeads(response, userId, "", mStore.get("selected_expo_id", ""), mStore.get("user_type", ""));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {


                            Log.d("onErrorResponse", "" + error);


                        }
                    });

                    // One retry with the same timeout: the backoff multiplier of 1 in
                    // DefaultRetryPolicy keeps the timeout from growing on the retry.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                            1,
                            1f));

                    AppController.getInstance().addTorequestQueue(jsObjRequest, "getMyLeadsList");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the event ids for a fixed event code and drives the rest of the event sync from its
     * response. When status is not 1, message is not 6, data is empty or the request fails,
     * nothing else is fetched, and network errors are only logged.
     */
    public void getEventID() {
        Utils.clearVollyCache();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://api.events.example/api/user.php?operation=getEventId&eventCode=GPCA2021", null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray;
                try {
                    int statusCode = response.getInt("status");
                    int messageCode = response.getInt("message");

                    if (statusCode == 1 && messageCode == 6) {

                        jsonArray = response.getJSONArray("data");

                        ArrayList list = new ArrayList();

                        //Loop the Array
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String eventID = jsonArray.getString(i);
                            list.add(eventID);
                        }

                        if (list.size() > 0) {
                            // The ids are stored in ArrayList's printed form, so data ["12","15"]
                            // is saved as "[12, 15]"; setAttendingSessionReminderAndTopics parses
                            // this same form on later starts.
                            mStore.set("app_event_id", "" + list);

                            // Reading the value back and stripping both brackets gives "12, 15",
                            // which splits on commas into "12" and " 15"; each user of myList
                            // trims or strips that space.
                            String sourceString = mStore.get("app_event_id", "");
                            String withoutOpenBracket = sourceString.replace("[", "");
                            System.out.println(withoutOpenBracket);
                            String joinedIds = withoutOpenBracket.replace("]", "");
                            System.out.println(joinedIds);

                            myList = new ArrayList<>(Arrays.asList(joinedIds.split(",")));


                            // These three send all ids in a single request each and read myList,
                            // so they must follow its assignment above.
                            getEventDetails();
                            getEventThemes();
                            getExhiLiveDemo();

                            // Abstracts are requested for each event; delegates are requested for
                            // each event only for a user who is not a guest and has a stored
                            // end_user_id.
                            for (int i = 0; i < myList.size(); i++) {
                                getAbstracts(myList.get(i).trim());
                                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")
                                        && !mStore.get("end_user_id", "").equalsIgnoreCase("")) {

                                    getDelegates(myList.get(i).trim());

                                }
                            }
                        }


                    }
                } catch (Exception e) {
                    // Any JSON or runtime failure above ends the whole fan-out here, including the
                    // per-event calls not yet made.
                    System.out.println("Exception Expo Service---"+e.toString());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("upcomimg", "load-->" + error);
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");
    }

    // Fetches the next page of delegates while the server reports more than are stored locally
    protected void getRemaningDelegates(final String eventId) {
        try {
            // Stored counts that are not numbers throw NumberFormatException, which is caught
            // below and means no request is made.
            int serverCount = Integer.parseInt(mStore.get("delegates_server_count" + eventId, "0"));
            int dbCount = Integer.parseInt(mStore.get("delegates_db_count" + eventId, "0"));

            if (serverCount != dbCount) {

                // Nothing is fetched when the local count already equals or exceeds the server's.
                if (serverCount > dbCount) {

                    boolean isConnection = NetworkUtils.isConnectingToInternet(this.mContext);

                    // The offset is the stored local count, to_limit is fixed at 500 and
                    // last_modified_date at 1, unlike getDelegates, which sends the stored date.
                    // Example: server 1200, local 500 gives from_limit 500; a response with count
                    // 500 raises the local count to 1000, and the next page waits for another
                    // call.
                    String url = "https://api.events.example/api/user.php?operation=getAllDelegates" +
                            "&event_id=" + eventId +
                            "&last_modified_date=" + 1 +
                            "&from_limit=" + mStore.get("delegates_db_count" + eventId, "") +
                            "&to_limit=500" +
                            "&user_id=" + mStore.get("end_user_id", "");

                    Log.i("url getDelegates", "sync load-->" + url);

                    if (isConnection) {
                        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i("resp--getDelegates>  ", "sync load-->" + response);

                                try {

                                    int status = response.getInt("status");
                                    int message = response.getInt("message");

                                    int count_res = response.getInt("count");
                                    // The local count, and with it the next page offset, grows
                                    // by the server's count only for a page that is inserted.
                                    int total_count = Integer.parseInt(mStore.get("delegates_db_count" + eventId, "0")) + count_res;
                                    System.out.println("getAllDelegates local count new==" + total_count);

                                    if (status == 1 && message == 6) {
                                        mStore.set("delegates_db_count" + eventId, String.valueOf(total_count));

                                        try {
                                            boolean success = dbDelegates.insert(response, eventId);
                                            Log.i(TAG, "inserted visited expo --->> " + success);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.d("getUpcommingExpo ", "load-->" + error);

                                Utils.handleError(mContext, error, 0);
                            }
                        });

                        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                                1,
                                1f));

                        AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");
                    } else {
                        // When offline, no request is queued and a short toast reports it.
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the theme object as JSON text under common_theme, replacing the earlier value. A
     * mismatched status or message, a missing data object or a network error leaves the old value;
     * parse errors are dropped without logging.
     */
    public void getCommonTheme() {
        Utils.clearVollyCache();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://api.events.example/api/user.php?operation=getCommonTheme", null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data;
                try {
                    int statusCode = response.getInt("status");
                    int messageCode = response.getInt("message");

                    if (statusCode == 1 && messageCode == 6) {

                        data = response.getJSONObject("data");
                        mStore.set("common_theme", "" + data.toString());
                    }
                } catch (Exception e) {
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("upcomimg", "load-->" + error);
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");
    }

    /**
     * Requests details for all fetched events in one call. The ids go out bracketed and without
     * spaces: myList "12" and " 15" print as "[12,  15]", and removing all whitespace gives
     * "[12,15]".
     */
    private void getEventDetails() {

        boolean connected = NetworkUtils.isConnectingToInternet(mContext);

        String[] myArray = new String[myList.size()];
        myArray = myList.toArray(myArray);
        String bracketedIds = Arrays.toString(myArray);
        String eventIds = bracketedIds.replaceAll("\\s+", "");

        // There are three URL forms. A non-guest with a stored user id sends that id; a non-guest
        // without one sends no user id; a guest sends the device id as user_id. Each form also
        // sends the installed version code.
        String url = "";
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            if (!mStore.get("end_user_id", "").equalsIgnoreCase("")) {
                url = "https://api.events.example/api/user.php?operation=getEventDetails" + "&event_id=" + eventIds + "&user_id=" + mStore.get("end_user_id", "") + "&currentAppVersion=" + Utils.getVersionCode(mContext);
            } else {
                url = "https://api.events.example/api/user.php?operation=getEventDetails" + "&event_id=" + eventIds + "&currentAppVersion=" + Utils.getVersionCode(mContext);
            }
        } else {
            url = "https://api.events.example/api/user.php?operation=getEventDetails" + "&event_id=" + eventIds + "&currentAppVersion=" + Utils.getVersionCode(mContext) + "&user_id=" + DeviceUtils.getDeviceId(mContext);
        }

        System.out.println("getEventDetails URL---" + url);

        // When offline, nothing is sent and, unlike the themes request, no toast is shown.
        if (connected) {
            Utils.clearVollyCache();

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {

                        int status = response.getInt("status");
                        int message = response.getInt("message");

                        if (status == 1 && message == 6) {

                            try {
                                // The whole response goes to dbexpo first; if that returns false
                                // or throws, the per-event flags, counts, menus and the broadcast
                                // are all skipped. The latest app version is stored before the
                                // success check, so it is kept even when the insert fails.
                                boolean success = dbexpo.insert(response, mStore.get("end_user_id", ""), mContext);

                                if (response.has("latestAppVersion")) {
                                    mStore.set("app_latest_version", "" + response.getString("latestAppVersion"));
                                }
                                if (!success) {
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            JSONArray data = response.getJSONArray("data");

                            String event_id = "", show_rating = "";
                            if (data.length() > 0) {
                                // Every event writes the same shared keys, so when several events
                                // are returned, the last one's flags remain in storage; the
                                // attendee and delegate counts are kept per event.
                                for (int i = 0; i < data.length(); i++) {
                                    // getString throws for any missing key, which lands in the
                                    // outer catch, so the loop stops at that event, later events
                                    // are skipped and no broadcast is sent.
                                    JSONObject object = data.getJSONObject(i);

                                    event_id = object.getString("event_id");

                                    String show_session_rating = object.getString("show_session_rating");
                                    String show_speaker_rating = object.getString("show_speaker_rating");
                                    String show_sponsor_rating = object.getString("show_sponsor_rating");

                                    mStore.set("show_session_rating", show_session_rating);
                                    mStore.set("show_speaker_rating", show_speaker_rating);
                                    mStore.set("show_sponser_rating", show_sponsor_rating);

                                    show_rating = object.getString("show_session_rating");
                                    String show_speaker = object.getString("show_speaker_rating");
                                    String show_sponsor = object.getString("show_sponsor_rating");

                                    String exb_show_notes = object.getString("exb_show_notes");
                                    String exb_show_favorite = object.getString("exb_show_favorite");
                                    String exb_show_meetings = object.getString("exb_show_meetings");
                                    String exb_show_addtocontact = object.getString("exb_show_addtocontact");
                                    String exb_show_share = object.getString("exb_show_share");
                                    String exb_show_documents = object.getString("exb_show_documents");
                                    String exb_show_products = object.getString("exb_show_products");
                                    String exb_show_emails = object.getString("exb_show_emails");
                                    // attendees becomes this event's server-side delegate count,
                                    // which getRemaningDelegates compares with the stored local
                                    // count to decide whether to request another page.
                                    String attendees = object.getString("attendees");
                                    mStore.set("delegates_server_count" + event_id, attendees);
                                    getRemaningDelegates(event_id);

                                    mStore.set("show_session_rating", show_rating);
                                    mStore.set("show_speaker_rating", show_speaker);
                                    mStore.set("show_sponser_rating", show_sponsor);
                                    mStore.set("exb_show_notes", exb_show_notes);
                                    mStore.set("exb_show_favorite", exb_show_favorite);
                                    mStore.set("exb_show_addtocontact", exb_show_addtocontact);
                                    mStore.set("exb_show_meetings", exb_show_meetings);
                                    mStore.set("exb_show_products", exb_show_products);
                                    mStore.set("exb_show_share", exb_show_share);
                                    mStore.set("exb_show_emails", exb_show_emails);
                                    mStore.set("exb_show_documents", exb_show_documents);
                                    Log.i("show rating->>>>",
                                            "----->>" + show_rating + show_speaker + show_sponsor
                                    );
                                    Log.i("show rating->>>>", "----->>" + object.getString("show_session_rating") + "," +
                                            object.getString("show_speaker_rating") + "," +
                                            object.getString("show_sponsor_rating")
                                    );
                                    try {
                                        // A missing or malformed menu_theme skips only this
                                        // event's menu rows; the loop goes on to the info pages
                                        // and the next event.
                                        JSONArray menu_theme = object.getJSONArray("menu_theme");
                                        dbHomeMenu.insert(menu_theme, event_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Utils.getInfoPages(event_id, mContext);
                                }
                                // HomeActivity builds its grid again from the stored menu rows.
                                sendBroadcast(intent);
                            }

                        }

                    } catch (Exception e) {
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("getUpcommingExpo ", "load-->" + error);
                }
            });

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                    1,
                    1f));

            AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");
        }
    }
    /**
     * Sends all ids as one bracketed, space-free list and hands a matching response whole to
     * dbExpoTheme. Network errors go to Utils.handleError, and when offline a toast is shown
     * instead.
     */
    private void getEventThemes() {
        boolean connected = NetworkUtils.isConnectingToInternet(mContext);
        String[] myArray = new String[myList.size()];
        myArray = myList.toArray(myArray);
        String bracketedIds = Arrays.toString(myArray);
        String eventIds = bracketedIds.replaceAll("\\s+", "");
        String url = "https://api.events.example/api/user.php?operation=getEventTheme" + "&event_id=" + eventIds + "";

        if (connected) {
            Utils.clearVollyCache();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int status = response.getInt("status");
                        int message = response.getInt("message");

                        if (status == 1 && message == 6) {

                            try {
                                dbExpoTheme.insert(response, mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("onErrorResponse  ", "load-->" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
            AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo Theme");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Chooses the date for one event's abstract sync: the abstracts table's date unless it is "1",
     * otherwise the categories table's date unless that is also "1", otherwise "1". Example:
     * abstracts gives "1" and categories gives a stored date, so the categories date is sent.
     */
    private void getAbstracts(final String eventId) {
        boolean connected = NetworkUtils.isConnectingToInternet(mContext);

        String lastModifiedDate = "";
        String lmd_ac = dbAbstract.getLastMDateAbstract(eventId);

        if (!lmd_ac.equals("1")) {
            lastModifiedDate = dbAbstract.getLastMDateAbstract(eventId);
        } else if (!dbAbstractsCat.getLastMDateAbstract(eventId).equals("1")) {
            lastModifiedDate = dbAbstractsCat.getLastMDateAbstract(eventId);
        } else {
            lastModifiedDate = ("1");

        }

        String url = "https://api.events.example/api/user.php?operation=getAbstractData" + "&event_id=" + eventId + "&last_modified_date=" + lastModifiedDate + "";


        if (connected) {

            Utils.clearVollyCache();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int status = response.getInt("status");
                        int message = response.getInt("message");

                        if (status == 1 && message == 6) {


                            try {

                                // Categories are stored before abstracts from the same response;
                                // if the categories insert throws, the abstracts update is skipped
                                // too.
                                dbAbstractsCat.insert(response, eventId);
                                dbAbstract.updateOrInsertAbstract(response, eventId);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("getUpcommingExpo ", "load-->" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
            AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");
        }
    }


    public static void longInfo(String str) {
        if (str.length() > 4000) {
            longInfo(str.substring(4000));
        }
    }

    public void logout() {
        // The server calls still under way are dropped, so that no answer is stored after the
        // stored preferences and the database are both cleared; then the login screen opens.
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        mStore.clearAll(mContext);
        mStore.cleadAllFromDB(mContext);
        Intent login = new Intent(mContext, XPLogin.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK removes
        // the existing screens so that Back cannot return to them after logout.
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
    }


    /**
     * Stores the constants object under constants_details only when it has at least one key. An
     * empty object, a mismatched response or a parse error keeps the old value, and network errors
     * are only logged.
     */
    private void getConstants() {

        boolean isConnected = Utils.checkeInternetConnection(mContext);

        if (isConnected) {
            Utils.clearVollyCache();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://api.events.example/api/user.php?operation=getConstants", null, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int statusCode = response.getInt("status");
                        int messageCode = response.getInt("message");

                        if (statusCode == 1 && messageCode == 6) {
                            JSONObject data = response.getJSONObject("data");

                            if (data.length() > 0) {
                                mStore.set("constants_details", data.toString());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("onErrorResponse", "" + error);

                }
            });

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));

            AppController.getInstance().addTorequestQueue(jsObjRequest, "getConstants");
        }
    }

    /**
     * Requests the industry list through XLogic.getCountry with operation set to getIndustry, and
     * stores the whole response, not just its data array, under industry_details when that array
     * is non-empty. No status or message check is made; a response without a data array throws
     * JSONException and stores nothing.
     */
    private void initIndustry() {
        Map<String, String> params = new HashMap<>();
        params.put("operation", "getIndustry");

        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);

        if (isConnected) {
            Utils.clearVollyCache();
            XLogic.getCountry(new ResponseListener() {

                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    try {
                        JSONArray data = response.getJSONArray("data");
                        if (data.length() > 0) {
                            mStore.set("industry_details", response.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Utils.handleError(mContext, error, 0);
                }
            }, params);
        }
    }

    /**
     * Requests live demos for all ids in one call, with a single last-modified date from
     * dbExhiLiveDemo rather than one per event. There is no connectivity check here, so the
     * request is queued even when offline.
     */
    private void getExhiLiveDemo() {

        try {
            String[] myArray = new String[myList.size()];
            myArray = myList.toArray(myArray);
            String bracketedIds = Arrays.toString(myArray);
            String eventIds = bracketedIds.replaceAll("\\s+", "");

            String url = "https://api.events.example/api/user.php?operation=getLiveDemoDetails" + "&event_id=" + eventIds + "&last_modified_date=" + dbExhiLiveDemo.getLastMDateExhibitor();

            Log.i("url getExhiLiveDemo", "getExhiLiveDemo-->" + url);
            Utils.clearVollyCache();

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    Log.i("resp-->  ", "getExhiLiveDemo-->" + response);

                    try {

                        int status = response.getInt("status");
                        int message = response.getInt("message");

                        if (status == 1 && message == 6) {

                            try {

                                dbExhiLiveDemo.updateOrInsertExhibitorLiveDemo(response);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("getExhiLiveDemo", "load-->" + error);

                    Utils.handleError(mContext, error, 0);
                }
            });

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                    1,
                    1f));

            AppController.getInstance().addTorequestQueue(jsObjRequest, "ExhiLiveDemo");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Incremental delegate sync for one event, sending the stored last-modified date for that
     * event; matching rows are updated or inserted, whereas getRemaningDelegates inserts paged
     * rows. When offline it shows a toast and queues nothing. Only Resources.NotFoundException is
     * caught here, so other failures reach the caller's catch.
     */
    protected void getDelegates(final String eventId) {
        try {
            boolean isConnection = NetworkUtils.isConnectingToInternet(this.mContext);

            String url = "https://api.events.example/api/user.php?operation=getAllDelegates" +
                    "&event_id=" + eventId +
                    "&last_modified_date=" + dbDelegates.getLastMDateExpo(eventId) +
                    "&user_id=" + mStore.get("end_user_id", "");

            Log.i("url getDelegates", "getAllDelegates sync load-->" + url);


            if (isConnection) {

                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp--getDelegates>  ", "getAllDelegates sync load expo service-->" + response);
                        try {

                            int status = response.getInt("status");
                            int message = response.getInt("message");


                            if (status == 1 && message == 6) {

                                try {
                                    boolean success = dbDelegates.updateOrInsertDelagates(response, eventId);
                                    Log.i(TAG, "inserted visited expo --->> " + success);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("getUpcommingExpo ", "load-->" + error);

                        Utils.handleError(mContext, error, 0);
                    }
                });

                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                        1,
                        1f));

                AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");
            } else {
                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single pass over every attending session (both filters empty) that schedules reminders only
     * while loadSessionReminderFlag is "no" and then sets it to "yes"; topic subscriptions are
     * requested for each session on every call.
     */
    private void setAttendingSessionReminderOld() {

        try {
            System.out.println("LoadInitial setAttendingSessionReminder flag is " + mStore.get("loadSessionReminderFlag", "no"));
            alist = dbSession.getAttendingSessions("", "");
            if (mStore.get("loadSessionReminderFlag", "no").equalsIgnoreCase("no")) {
                System.out.println("LoadInitial All getAttendingSessions :: " + alist.size());
                if (alist.size() > 0) {
                    mStore.set("loadSessionReminderFlag", "yes");
                    sessionIndex = 0;
                    while (sessionIndex < alist.size()) {
                        System.out.println("LoadInitial All getAttendingSessions id :" + alist.get(sessionIndex).get("id"));
                        HashMap<String, String> alarmDetails = (HashMap<String, String>) alist.get(sessionIndex);
                        NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class,
                                alist.get(sessionIndex).get("date"),
                                alist.get(sessionIndex).get("start"),
                                alist.get(sessionIndex).get("id"),
                                "Program", alist.get(sessionIndex).get("title"),
                                alist.get(sessionIndex).get("expo_id"),
                                "", alarmDetails);
                        sessionIndex++;
                    }
                }
            }

            if (alist.size() > 0) {
                mStore.set("loadSessionReminderFlag", "yes");
                sessionIndex = 0;
                while (sessionIndex < alist.size()) {
                    FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                    firebaseMessaging.subscribeToTopic(
                            Utils.getTopicsForAttendingSession(alist.get(sessionIndex).get("id"),
                                    alist.get(sessionIndex).get("expo_id")));

                    sessionIndex++;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * For each stored event id, loads that event's attending sessions, schedules a reminder for
     * each and subscribes to its topic. Each row must be a HashMap holding date, start, id, title
     * and expo_id; a failed cast or any other exception ends the whole loop, so later events get
     * neither reminders nor topics.
     */
    private void setAttendingSessionReminderAndTopics() {

        try {
            String event_ids = mStore.get("app_event_id", "");
            System.out.println("ExpoService setAttendingSessionReminderAndTopics " + event_ids);
            String withoutOpenBracket = event_ids.replace("[", "");
            String joinedIds = withoutOpenBracket.replace("]", "");
            // Ids after the first keep the leading space from the stored list form and are trimmed
            // before use. If nothing is stored yet, the split yields a single empty id.
            ArrayList mEventIds = new ArrayList(Arrays.asList(joinedIds.split(",")));
            for (int i = 0; i < mEventIds.size(); i++) {
                System.out.println("ExpoService setAttendingSessionReminder event ids::" + mEventIds.get(i));
                // Each id is trimmed because ids after the first keep the space from the stored
                // list form.
                alist = dbSession.getAttendingSessionsFromExpoID(((String) mEventIds.get(i)).trim());
                System.out.println("ExpoService setAttendingSessionReminderAndTopics event ids array size::" + alist.size());

                System.out.println("ExpoService setAttendingSessionReminderAndTopics flag is " + mStore.get("loadSessionReminderFlag", "no"));

                // Each event's attending sessions are scheduled on every start, so those attended
                // since the last start, and those of later events, get their reminders too.
                // setSessionReminder replaces a session's earlier alarm.
                mStore.set("loadSessionReminderFlag", "no");
                if (mStore.get("loadSessionReminderFlag", "no").equalsIgnoreCase("no")) {
                    System.out.println("ExpoService All getAttendingSessions :: " + alist.size());
                    if (alist.size() > 0) {
                        mStore.set("loadSessionReminderFlag", "yes");
                        sessionIndex = 0;
                        while (sessionIndex < alist.size()) {
                            System.out.println("ExpoService All getAttendingSessions id :" + alist.get(sessionIndex).get("id"));
                            // The row is also passed whole as the alarm details, next to the
                            // separate fields taken from it.
                            HashMap<String, String> alarmDetails = (HashMap<String, String>) alist.get(sessionIndex);
                            NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class,
                                    alist.get(sessionIndex).get("date"),
                                    alist.get(sessionIndex).get("start"),
                                    alist.get(sessionIndex).get("id"),
                                    "Program", alist.get(sessionIndex).get("title"),
                                    alist.get(sessionIndex).get("expo_id"),
                                    "", alarmDetails);
                            sessionIndex++;
                        }
                    }
                }

                if (alist.size() > 0) {
                    mStore.set("loadSessionReminderFlag", "yes");
                    sessionIndex = 0;
                    while (sessionIndex < alist.size()) {
                        // Topic names come from Utils.getTopicsForAttendingSession using the
                        // session id and expo id, and subscriptions are requested again on every
                        // sync start.
                        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                        firebaseMessaging.subscribeToTopic(
                                Utils.getTopicsForAttendingSession(alist.get(sessionIndex).get("id"),
                                        alist.get(sessionIndex).get("expo_id")));

                        sessionIndex++;
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
