package com.zenvalor.gpca2021.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.gpca2021.AppRunner;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelAbstract;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.db.ModelSpeakerRating;
import com.zenvalor.gpca2021.ui.HolderActivity;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The event sync (J2), the data refresh (J3) and the upload of offline changes
 * (J4), started as the app starts them, against the stand-in event server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private AppRunner run;

    @Before
    public void setUp() throws Exception {
        run = new AppRunner();
        FirebaseMessaging.TOPICS.clear();
        // signed in as the stand-in's delegate, as XPLogin leaves it
        run.store.set("selected_expo_id", "45");
        run.store.set("end_user_id", "1001");
        run.store.set("user_type", "1");
        run.store.set("login_mode", "EmailUser");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** J2: the sync fills storage and tables; the next start brings only the changes, the next delegate page, the reminder and topic. */
    @Test
    public void syncFillsStorageAndTablesThenBringsOnlyChanges() throws Exception {
        sync();
        assertEquals("[45]", run.store.get("app_event_id", ""));
        assertEquals("#0B3D91", new JSONObject(run.store.get("common_theme", "")).getString("listing_header_bg_color"));
        assertEquals("Asia/Dubai", new JSONObject(run.store.get("constants_details", "")).getString("time_zone"));
        assertEquals(3, new JSONObject(run.store.get("industry_details", "")).getJSONArray("data").length());
        assertEquals("0", run.store.get("show_sponser_rating", ""));
        assertEquals("1", run.store.get("exb_show_documents", ""));
        assertEquals("Petrochemicals Forum 2021", new ModelExpo(run.app).getExpoName("45"));
        assertEquals(2, count("tbl_exhibitor_live_demo"));
        assertEquals(4, count("tbl_delegates"));

        // an organiser retitles an abstract, the device keeps an edit of another; the user attends a session
        run.server.touch("tbl_abstracts", "1451", "title", "Cracking, revised");
        db().execSQL("UPDATE tbl_abstracts SET title = ? WHERE abstract_id = ?", new Object[]{"kept", "1452"});
        String stored = new ModelAbstract(run.app).getLastMDateAbstract("45");
        refresh("1");
        run.waitUntil(() -> count("tbl_session") == 4);
        new ModelSession(run.app).updateAttending("302", "1");

        start(ExpoService.class, null);
        run.waitUntil(() -> count("tbl_delegates") == 6 && "Cracking, revised".equals(title("1451")));
        assertEquals("kept", title("1452"));
        assertTrue(run.server.requests("getAbstractData").get(1).endsWith("&last_modified_date=" + stored));
        AlarmManager alarms = (AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE);
        Intent reminder = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("302", reminder.getStringExtra("sessionId"));
        assertTrue(FirebaseMessaging.TOPICS.contains("event_45_session_302"));

        // a session attended after that start, stored under the second id of the event list, still gets its reminder
        new ModelSession(run.app).updateAttending("303", "1");
        run.store.set("app_event_id", "[44, 45]");
        start(ExpoService.class, null);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm ->
                "303".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("sessionId"))));
    }

    /** J3: a change made on the stand-in after a first refresh reaches the tables on the next, and only it. */
    @Test
    public void refreshBringsOnlyWhatChangedSince() {
        sync();
        refresh("1");
        run.waitUntil(() -> count("tbl_speaker") == 3 && count("tbl_exhibitor") == 4 && count("tbl_notif") == 2
                && count("tbl_ads") == 2 && count("tbl_product") == 2 && count("tbl_menu_categories") == 2);
        String first = new ModelExpo(run.app).getLastMDateExpo("45");
        run.server.touch("tbl_speaker", "201", "name", "Amala");
        run.server.touch("tbl_exhibitor", "502", "status", "0");
        db().execSQL("UPDATE tbl_speaker SET name = ? WHERE speaker_id = ?", new Object[]{"kept", "202"});

        refresh(first);
        run.waitUntil(() -> count("tbl_exhibitor") == 3);
        assertEquals("Amala", name("201"));
        assertEquals("kept", name("202"));
        assertTrue(run.server.requests("getAllData").get(1).endsWith("&last_modified_date=" + first));
    }

    /** J3: the refresh's data-changed broadcast reaches HolderActivity, which refreshes again since the new date. */
    @Test
    public void dataChangedBroadcastStartsRefresh() {
        sync();
        holder();
        refresh("1");
        // the date the first refresh stored, read before the holder's refresh can answer and store its own
        run.waitUntil(() -> !TextUtils.isEmpty(new ModelExpo(run.app).getLastMDateExpo("45")));
        String first = new ModelExpo(run.app).getLastMDateExpo("45");
        run.waitUntil(() -> run.server.requests("getAllData").size() == 2);
        assertTrue(run.server.requests("getAllData").get(1).endsWith("&last_modified_date=" + first));
    }

    /** J4: a rating, a favourite and ad counts made on the device reach the stand-in, then are synced. */
    @Test
    public void offlineChangesReachStandInAndAreMarkedSynced() {
        sync();
        refresh("1");
        run.waitUntil(() -> count("tbl_ads") == 2 && count("tbl_session") == 4);
        new ModelSpeakerRating(run.app).updateSpeakerRating("45", "201", "4");
        new ModelAllFavorites(run.app).updateOrInsertAllFavorite("45", "session", "302", "1");
        Utils.updateImpressionDB(run.app, "1201", false);
        holder();
        Bundle ads = new Bundle();
        ads.putString("action", "updateAds");
        start(SyncAllDataActiveService.class, ads);
        run.waitUntil(() -> unsynced() == 0 && run.server.requests("getAds").size() == 1);

        refresh(new ModelExpo(run.app).getLastMDateExpo("45"));
        run.waitUntil(() -> "4.0".equals(DatabaseUtils.stringForQuery(db(), "SELECT avarage_rating FROM tbl_speaker_rating WHERE speaker_id = ?", new String[]{"201"})));
        assertEquals("1", DatabaseUtils.stringForQuery(db(), "SELECT is_favourite FROM tbl_session WHERE session_id = ?", new String[]{"302"}));
        assertTrue(run.server.requests("updateAdsCount").get(0).contains("1201"));
    }

    /** J4: an upload the stand-in refuses (a guest is no user of it) leaves the changes unsynced. */
    @Test
    public void refusedUploadLeavesChangesUnsynced() {
        run.store.set("end_user_id", "");
        run.store.set("login_mode", "GuestUser");
        new ModelSpeakerRating(run.app).updateSpeakerRating("45", "201", "4");
        new ModelAllFavorites(run.app).updateOrInsertAllFavorite("45", "session", "302", "1");
        holder();
        run.waitUntil(() -> run.server.requests("syncRating").size() == 1 && run.server.requests("syncFavourites").size() == 1);
        run.settle();
        assertEquals(2, unsynced());
    }

    private ExpoService sync() {
        ExpoService service = start(ExpoService.class, null);
        run.waitUntil(() -> "4".equals(run.store.get("delegates_db_count45", "")) && count("tbl_infopages") == 2
                && count("tbl_abstracts") == 3 && count("tbl_expo_theme") == 1 && count("tbl_home_menu") > 0
                && !run.store.get("industry_details", "").isEmpty() && !run.store.get("constants_details", "").isEmpty()
                && !run.store.get("common_theme", "").isEmpty());
        return service;
    }

    /** Starts the refresh as HomeFragment does. */
    private void refresh(String lastModifiedDate) {
        Bundle extras = new Bundle();
        extras.putString("expoid", "45");
        extras.putString("lastModifiedDate", lastModifiedDate);
        start(GetAllDataService.class, extras);
    }

    private <T extends Service> T start(Class<T> service, Bundle extras) {
        Intent intent = new Intent(run.app, service);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    /** The speakers screen, opened as HomeFragment opens it; it uploads on resume and hears the broadcast. */
    private HolderActivity holder() {
        Bundle b = new Bundle();
        b.putString("catId", "");
        b.putString("speakerId", "");
        b.putString("from", "");
        b.putSerializable("expoEntity", new ModelExpo(run.app).getExpoDetails1("45"));
        b.putString("whichFrag", "speaker");
        b.putString("headerName", "Speakers");
        return Robolectric.buildActivity(HolderActivity.class, new Intent(run.app, HolderActivity.class).putExtras(b)).setup().get();
    }

    private SQLiteDatabase db() {
        return IceDBHelper.getInstance(run.app).getWritableDatabase();
    }

    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    private long unsynced() {
        return DatabaseUtils.longForQuery(db(), "SELECT (SELECT COUNT(*) FROM tbl_speaker_rating WHERE is_synced = '0')"
                + " + (SELECT COUNT(*) FROM tbl_all_fav WHERE is_synced = '0') + (SELECT COUNT(*) FROM tbl_ads WHERE is_synced = '0')", null);
    }

    private String title(String abstractId) {
        return DatabaseUtils.stringForQuery(db(), "SELECT title FROM tbl_abstracts WHERE abstract_id = ?", new String[]{abstractId});
    }

    private String name(String speakerId) {
        return DatabaseUtils.stringForQuery(db(), "SELECT name FROM tbl_speaker WHERE speaker_id = ?", new String[]{speakerId});
    }
}
