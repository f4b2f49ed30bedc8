/*
 * Fills the database for event 45 from the JSON tables in the event.json resource, then opens
 * HolderActivity with different whichFrag values to check each section's list, detail pane, clicks
 * and favourites. setUp resets the IceDBHelper singleton, starts a local EventServer, points
 * AppController at it by system property, and stores most tables through their Model insert
 * methods. Four tables are copied column by column instead. Helpers build the intents, start
 * screens and read each list row as a map keyed by column, whose title entry is what most
 * assertions compare.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelAbstract;
import com.zenvalor.gpca2021.db.ModelDelegates;
import com.zenvalor.gpca2021.db.ModelExhibitor;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelNotif;
import com.zenvalor.gpca2021.db.ModelServices;
import com.zenvalor.gpca2021.db.ModelSpeakerType;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.ExhibitorTabFragment;
import com.zenvalor.gpca2021.utils.LocalStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.EventServer;

/**
 * The event sections (J15-J21, J24, favourites of J25) over the stand-in's rows for event 45, stored
 * through the Model classes as the refresh would (a table no Model stores yet goes in by its columns).
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Expo id used for the inserts and for every intent the tests build.
     */
    private static final String EXPO = "45";
    private EventServer server;
    private Context app;
    /**
     * The tables object of event.json, each entry holding a rows array, with the server's base URL
     * put in place of the {base} placeholder.
     */
    private JSONObject tables;

    @Before
    public void setUp() throws Exception {
        // The singleton is cleared by reflection so the helper opens a fresh database rather than
        // one kept from an earlier test in the same JVM.
        java.lang.reflect.Field instance = IceDBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = EventServer.start(0);
        // Set before any Model or activity runs so the app's requests go to this server.
        System.setProperty(AppController.SERVER_PROPERTY, server.base());
        app = RuntimeEnvironment.getApplication();
        new LocalStorage(app).set("selected_expo_id", EXPO);
        try (InputStream in = getClass().getResourceAsStream("/standin/data/event.json")) {
            // Replacing {base} points file and page URLs in the data at this run's server, which
            // the feedback and service download checks rely on.
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", server.base());
            tables = new JSONObject(json).getJSONObject("tables");
        }
        // Each Model reads its rows under its own key, such as data, xp_exhibitor or xp_services,
        // so the rows are wrapped in the shape each insert method expects.
        new ModelExpo(app).insert(new JSONObject().put("data", rows("tbl_expo")), "1001", app);
        new ModelExhibitor(app).insert2(new JSONObject().put("xp_exhibitor", rows("tbl_exhibitor")), EXPO);
        new ModelSpeakerType(app).insert(new JSONObject().put("xp_speaker_types", rows("tbl_speaker_type")), EXPO);
        new ModelServices(app).insert(new JSONObject().put("xp_services", rows("tbl_services")));
        new ModelNotif(app).insert(new JSONObject().put("data", rows("tbl_notif")));
        new ModelAbstract(app).updateOrInsertAbstract(new JSONObject().put("xp_abstracts", rows("tbl_abstracts")), EXPO);
        new ModelDelegates(app).insert(new JSONObject().put("data", rows("tbl_delegates")), EXPO);
        SQLiteDatabase db = IceDBHelper.getInstance(app).getWritableDatabase();
        // The column list comes from an empty query (LIMIT 0), and only columns found in both the
        // table and the JSON row are copied; _id is left out so the database assigns it.
        for (String table : new String[]{"tbl_speaker", "tbl_category_exhibitor_map", "tbl_product_category", "tbl_meeting"}) {
            Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            List<String> columns = Arrays.asList(c.getColumnNames());
            c.close();
            JSONArray a = rows(table);
            for (int i = 0; i < a.length(); i++) {
                ContentValues cv = new ContentValues();
                for (String column : columns) {
                    if (!column.equals("_id") && a.getJSONObject(i).has(column)) {
                        // Every value is stored as a string through getString, whatever its JSON
                        // type.
                        cv.put(column, a.getJSONObject(i).getString(column));
                    }
                }
                db.insert(table, null, cv);
            }
        }
    }

    @After
    public void tearDown() {
        // Cleared so later test classes do not send requests to a stopped server.
        System.clearProperty(AppController.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void exhibitorsAllByCategoryByTypeAndInvestorHub() {
        Activity all = open("exhibitor", "");
        assertEquals(List.of("Resin Labs"), titles(all));
        // a row's details close on back before the screen does
        click(all, 0);
        assertTrue(((TextView) all.findViewById(R.id.tv_section_detail)).getText().toString().contains("Specialty resins."));
        // chkVisibilityBtn is a static check on the fragment that is true while a row's detail is
        // shown.
        assertTrue(ExhibitorTabFragment.chkVisibilityBtn());
        all.onBackPressed();
        assertFalse(ExhibitorTabFragment.chkVisibilityBtn());
        assertFalse(all.isFinishing());
        // With exbCatType set to exb-sponsor, the list holds the sponsor exhibitor, which the
        // unfiltered list above does not include.
        assertEquals(List.of("Catalyst Co"), titles(open("exhibitor", "", "exbCatType", "exb-sponsor")));
        assertEquals(List.of("Venture Plant"), titles(open("inverstor_hub", "")));
        // a product category opens its exhibitors
        Activity categories = open("categories", "");
        assertEquals(List.of("Catalysts", "Resins"), titles(categories));
        click(categories, 0);
        // Clicking a category starts another screen whose intent carries the category id; start
        // builds that intent into a HolderActivity.
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals("601", next.getStringExtra("catId"));
        assertEquals(List.of("Catalyst Co"), titles(start(next)));
    }

    @Test
    public void sponsorsAndPartners() {
        assertEquals(List.of("Catalyst Co"), titles(open("sponsors", "")));
        HolderActivity partners = (HolderActivity) open("partners", "");
        assertEquals(List.of("Polymer Alliance"), titles(partners));
        // hideMenu's fade-out ends by opening the screen given
        partners.hideMenu(InfoActivity.class);
        // The fade-out runs on the main looper's clock, so idling 400 ms lets it end and start the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(InfoActivity.class.getName(), shadowOf(partners).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speakersAllByMenuCategoryAndByTypeTappedInCategoryList() {
        assertEquals(3, titles(open("speaker", "")).size());
        assertEquals(List.of("Dr. Amal Keynoter"), titles(open("speaker_list", "", "menu_category_id", "32")));
        Bundle b = new Bundle();
        b.putString("headerName", "Speakers");
        b.putString("menuCategoryId", "31");
        b.putSerializable("expoEntity", expo());
        // CategoryListActivity reads menuCategoryId 31 from its bundle; its RecyclerView is only
        // laid out here because measure and layout are called by hand at 480 by 800.
        Activity list = Robolectric.buildActivity(CategoryListActivity.class, new Intent(app, CategoryListActivity.class).putExtras(b)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Position 1 is the Moderator type row; the touch lands 10 px inside its top-left corner,
        // and the down and up pair 50 ms apart counts as a tap.
        View moderator = rv.getChildAt(1);
        assertEquals("Moderator", ((TextView) moderator).getText().toString());
        float x = moderator.getLeft() + 10, y = moderator.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(List.of("Ms. Carla Moderator"), titles(start(shadowOf(list).getNextStartedActivity())));
    }

    @Test
    public void servicesListedAndDownloadedOnTap() throws Exception {
        Activity services = open("services", "");
        assertEquals(List.of("Shuttle timetable", "Venue map"), titles(services));
        click(services, 0);
        // The download finishes asynchronously, so the loop idles and sleeps up to 250 rounds of
        // about 20 ms, re-reading row 0 each time, until its doc_status is 1.
        for (int i = 0; i < 250 && !"1".equals(row(services, 0).get("doc_status")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(row(services, 0).get("subtitle").contains("Downloaded"));
        ModelServices dbServices = new ModelServices(app);
        // The local path stored for the document URL must name a file that has content.
        assertTrue(new java.io.File(dbServices.getDocumentByURL(row(services, 0).get("service_document"))).length() > 0);
    }

    @Test
    public void newsReadAndDeleted() {
        Activity news = open("news", "");
        assertEquals(List.of("Room change", "Welcome"), titles(news));
        // Both notifications start unread, and opening one marks it read, which drops the count
        // from 2 to 1.
        assertEquals(2, new ModelNotif(app).getUnreadNotificationCount());
        click(news, 0);
        assertEquals(1, new ModelNotif(app).getUnreadNotificationCount());
        assertTrue(((TextView) news.findViewById(R.id.tv_section_detail)).getText().toString().contains("Room 2"));
        ListView list = news.findViewById(R.id.list_section);
        // The long-click listener is called directly with a null view and removes row 0 from the
        // list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(List.of("Welcome"), titles(news));
    }

    @Test
    public void abstractsAndDelegates() {
        assertEquals(List.of("Lower-energy cracking", "Bio-based feedstock", "Closed-loop packaging"), titles(open("Abstracts", "")));
        // Delegates and meetings have their own activity classes, so they are built from intent
        // rather than open, which always builds HolderActivity.
        Activity delegates = Robolectric.buildActivity(DelegatesTabActivity.class, intent(DelegatesTabActivity.class, "delegates", "")).setup().get();
        assertEquals(6, titles(delegates).size());
    }

    @Test
    public void meetingsFeedbackAndEventOverview() throws Exception {
        Activity meetings = Robolectric.buildActivity(MeetingActivity.class, intent(MeetingActivity.class, "meetings", "")).setup().get();
        assertEquals(List.of("Catalyst supply"), titles(meetings));
        WebView feedback = (WebView) open("feedback", "").findViewById(R.id.web_section);
        assertEquals(server.base() + "/files/page.html", shadowOf(feedback).getLastLoadedUrl());
        TextView overview = open("event", "").findViewById(R.id.tv_section_detail);
        assertTrue(overview.getText().toString().startsWith(rows("tbl_expo").getJSONObject(0).getString("expo_name")));
    }

    @Test
    public void favouriteMarkedInASectionShowsInItsFavMode() {
        // For each section, tapping the favourite marker on row 0 must make the fav view list
        // exactly that row's title; the section name is the assertion's message.
        for (String section : new String[]{"exhibitor", "inverstor_hub", "speaker", "services", "news"}) {
            Activity screen = open(section, "");
            ListView list = screen.findViewById(R.id.list_section);
            list.getAdapter().getView(0, null, list).findViewById(R.id.tv_row_fav).performClick();
            assertEquals(section, List.of(titles(screen).get(0)), titles(open(section, "fav")));
        }
    }

    private JSONArray rows(String table) throws Exception {
        return tables.getJSONObject(table).getJSONArray("rows");
    }

    private ExpoEntity expo() {
        return new ModelExpo(app).getExpoDetails1(EXPO);
    }

    /**
     * Builds the extras every section screen reads. Trailing extras must come in key, value pairs,
     * and the expo entity is left out in fav mode.
     */
    private Intent intent(Class<?> screen, String whichFrag, String from, String... extras) {
        Bundle b = new Bundle();
        b.putString("whichFrag", whichFrag);
        b.putString("from", from);
        b.putString("catId", "");
        b.putString("headerName", whichFrag);
        if (!from.equals("fav")) {
            b.putSerializable("expoEntity", expo());
        }
        for (int i = 0; i < extras.length; i += 2) {
            b.putString(extras[i], extras[i + 1]);
        }
        return new Intent(app, screen).putExtras(b);
    }

    private Activity open(String whichFrag, String from, String... extras) {
        return start(intent(HolderActivity.class, whichFrag, from, extras));
    }

    /**
     * Builds a HolderActivity from the intent's extras, then idles the main looper so work posted
     * during setup has run before lists are read.
     */
    private Activity start(Intent intent) {
        Activity a = Robolectric.buildActivity(HolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Adapter items are maps from column name to string value; the cast is unchecked and holds for
     * the section lists used here.
     */
    private static Map<String, String> row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list_section);
        @SuppressWarnings("unchecked")
        Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(position);
        return row;
    }

    /**
     * Reads titles through the adapter, so rows not laid out are included.
     */
    private static List<String> titles(Activity screen) {
        ListView list = screen.findViewById(R.id.list_section);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(row(screen, i).get("title"));
        }
        return titles;
    }

    private static void click(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list_section);
        // performItemClick goes to the list's click listener with a null view and uses the
        // position as the row id.
        list.performItemClick(null, position, position);
    }
}
