/*
 * Exercises the app's local SQLite models on Robolectric: each test feeds JSON batches shaped like
 * sync replies into a model, reads them back through that model's queries, and asserts rows,
 * favourites, counts and sync flags. Within a test the order matters, since later syncs with
 * status '0' or '3' are expected to remove what earlier ones wrote. The tests share the
 * IceDBHelper singleton, which dropHelper closes and clears after each test so the next one opens
 * its own database.
 */
package com.zenvalor.gpca2021.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database jobs (J6 and the Model classes) on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Robolectric's application for the current test; every model and the helper are built on it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test; closing first releases the open database before the singleton is
     * forgotten.
     */
    @After
    public void dropHelper() throws Exception {
        // The helper is a process-wide singleton; each test gets a fresh application and file.
        IceDBHelper.getInstance(ctx).close();
        // The field is private and static, so reflection clears it; otherwise the next test's
        // getInstance would find this test's helper.
        Field instance = IceDBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void exhibitorsSyncedListedByTypeAndCategoryAndDeleted() throws Exception {
        ModelExhibitor exhibitors = new ModelExhibitor(ctx);
        // org.json accepts the unquoted keys and single quotes; the two exhibitors of event 7
        // differ in menu slug, and the trailing space in 'Acme ' is expected to be gone when read
        // back.
        assertTrue(exhibitors.updateOrInsertExhibitor(new JSONObject("{last_modified_date:100,xp_exhibitor:["
                + "{exhibitor_id:'1',status:'1',is_enhanced:'0',company_name:'Acme ',exb_menu_slug:'exb-exhibitor'},"
                + "{exhibitor_id:'2',status:'1',is_enhanced:'1',company_name:'Beta',exb_menu_slug:'exb-sponsor'}]}"), "7"));

        // Only exhibitor 1 carries the slug exb-exhibitor, so one row is expected.
        ArrayList<Map<String, String>> byType = exhibitors.getExhibitorByType("7", "exb-exhibitor", "1");
        assertEquals(1, byType.size());
        assertEquals("Acme", byType.get(0).get("company_name"));

        // The category link is written straight into its table: category c1 maps to exhibitor 2 in
        // event 7.
        ContentValues map = new ContentValues();
        map.put("category_id", "c1");
        map.put("exhibitor_id", "2");
        map.put("expo_id", "7");
        map.put("exhibitor_expo_id", "2");
        IceDBHelper.getInstance(ctx).getWritableDatabase().insert("tbl_category_exhibitor_map", null, map);
        // Marks exhibitor 2 of event 7 as a favourite, which the category listing and
        // getFavExhibitor are then expected to show.
        new ModelAllFavorites(ctx).updateOrInsertAllFavorite("7", "exhibitor", "2", "1");
        ArrayList<Map<String, String>> byCategory = exhibitors.getExhibitor("7", "category", "c1", "", "1", "");
        assertEquals(1, byCategory.size());
        assertEquals("Beta", byCategory.get(0).get("company_name"));
        assertEquals("1", byCategory.get(0).get("is_favourite"));
        assertEquals(1, exhibitors.getFavExhibitor("1").size());

        // A later batch with status '0' for exhibitor 1 is expected to take it out of the listing.
        exhibitors.updateOrInsertExhibitor(new JSONObject("{xp_exhibitor:[{exhibitor_id:'1',status:'0'}]}"), "7");
        assertTrue(exhibitors.getExhibitorByType("7", "exb-exhibitor", "1").isEmpty());
    }

    @Test
    public void exhibitorSyncOfOneEventLeavesItsRowInAnother() throws Exception {
        ModelExhibitor exhibitors = new ModelExhibitor(ctx);
        // The %s is the exhibitor's status; event 7 gets one row, event 8 is written twice.
        String acme = "{xp_exhibitor:[{exhibitor_id:'1',status:'%s',is_enhanced:'0',exb_menu_slug:'s'}]}";
        for (String event : new String[]{"7", "8", "8"}) {
            exhibitors.insert2(new JSONObject(String.format(acme, "1")), event);
        }
        assertEquals(1, exhibitors.getExhibitorByType("7", "s", "1").size());
        // Syncing event 8, whether active or with status '0', must leave event 7's row listed and
        // only empty event 8.
        exhibitors.updateOrInsertExhibitor(new JSONObject(String.format(acme, "1")), "8");
        assertEquals(1, exhibitors.getExhibitorByType("7", "s", "1").size());
        exhibitors.updateOrInsertExhibitor(new JSONObject(String.format(acme, "0")), "8");
        assertEquals(1, exhibitors.getExhibitorByType("7", "s", "1").size());
        assertTrue(exhibitors.getExhibitorByType("8", "s", "1").isEmpty());
    }

    @Test
    public void speakerTypesListedOnlyWhenShown() throws Exception {
        ModelSpeakerType types = new ModelSpeakerType(ctx);
        // Both types share menu category m1; only the one with is_show 'Yes' is expected to be
        // listed.
        types.insert(new JSONObject("{xp_speaker_types:["
                + "{speaker_type_id:'1',speaker_type:'Keynote',is_show:'Yes',menu_category_id:'m1',status:'1'},"
                + "{speaker_type_id:'2',speaker_type:'Panel',is_show:'No',menu_category_id:'m1',status:'1'}]}"), "7");
        ArrayList<Map<String, String>> shown = types.getAllSpeakerType("m1", "7");
        assertEquals(1, shown.size());
        assertEquals("Keynote", shown.get(0).get("speaker_type"));
        // Looked up by name, the hidden type is expected to give nothing.
        assertTrue(types.getAllSpeakerType("m1", "7", "Panel").isEmpty());
    }

    @Test
    public void deviceSpeakerRatingStaysUnsyncedUntilMarked() throws Exception {
        ModelSpeakerRating ratings = new ModelSpeakerRating(ctx);
        // A rating made on the device is expected to stay in the unsynced list until
        // updateSyncStatus marks it.
        assertTrue(ratings.updateSpeakerRating("7", "s1", "4"));
        ArrayList<Map<String, String>> unsynced = ratings.getUnSyncedRating("7");
        assertEquals(1, unsynced.size());
        assertEquals("s1", unsynced.get(0).get("speakerId"));
        assertEquals("4", unsynced.get(0).get("userRating"));
        // The speaker ids go in as a bracketed list, here a single id.
        ratings.updateSyncStatus("7", "[s1]", "1");
        assertTrue(ratings.getUnSyncedRating("7").isEmpty());
        // The server's rating for another event gets its own row.
        ratings.updateOrInsertSpeakerRating(new JSONObject("{xp_speaker_rating:[{speaker_id:'s1',event_id:'8',status:'1',user_rating:'5'}]}"));
        assertEquals("5", ratings.getUserRatingFrmSpeakerId("8", "s1"));
    }

    @Test
    public void servicesSyncedListedAndFavourited() throws Exception {
        ModelServices services = new ModelServices(ctx);
        // The second service has no document, and only the first is expected to be listed.
        assertTrue(services.insert(new JSONObject("{xp_services:["
                + "{event_id:'7',service_id:'10',service_name:'Wifi',service_document:'http://h/a.pdf',document_type:'pdf'},"
                + "{event_id:'7',service_id:'11',service_name:'No document'}]}")));
        assertEquals(1, services.getServices("7").size());

        // A later sync updates the row of its event, so the service stays listed there.
        services.updateOrInsertServices(new JSONObject("{xp_services:[{event_id:'7',service_id:'10',status:'1',"
                + "service_name:'Wi-Fi',service_document:'http://h/a.pdf',document_type:'pdf'}]}"));
        Map<String, String> service = services.getServices("7").get(0);
        assertEquals("Wi-Fi", service.get("service_name"));
        // No favourite exists yet, so the flag reads "0".
        assertEquals("0", service.get("is_favourite"));

        ModelAllFavorites favourites = new ModelAllFavorites(ctx);
        // The favourite is expected to show on the service, in the favourite list, as a count of
        // "1" and among the unsynced favourite types.
        favourites.updateOrInsertAllFavorite("7", "service", "10", "1");
        assertEquals("1", services.getServices("7").get(0).get("is_favourite"));
        assertEquals(1, services.getFavServices().size());
        assertEquals("1", favourites.getFavCount("service"));
        assertEquals("service", favourites.getUnSyncedFavExpoId_FavType().get(0).get("fav_type"));

        // Status '0' removes the service, and the favourite count is expected to drop back to "0".
        services.updateOrInsertServices(new JSONObject("{xp_services:[{event_id:'7',service_id:'10',status:'0'}]}"));
        assertTrue(services.getServices("7").isEmpty());
        assertEquals("0", favourites.getFavCount("service"));
    }

    @Test
    public void notificationsListedCountedReadAndDeleted() throws Exception {
        ModelNotif notifs = new ModelNotif(ctx);
        // Before any insert no notification is loaded.
        assertFalse(notifs.isLoadednotification());
        assertTrue(notifs.insert(new JSONObject("{data:["
                + "{user_notification_id:'1',event_id:'7',notification_title:'Old',added_date:'2021-01-01 10:00:00'},"
                + "{user_notification_id:'2',event_id:'7',notification_title:'New',added_date:'2021-01-02 10:00:00'}]}")));
        assertTrue(notifs.isLoadednotification());
        ArrayList<Map<String, String>> all = notifs.getAllNotifications();
        // The later added_date is expected first, so 'New' leads.
        assertEquals("New", all.get(0).get("notification_title"));
        assertEquals(2, notifs.getUnreadNotificationCount());

        // Marking notification 1 read leaves one unread.
        notifs.updateNotificationStatus("1");
        assertEquals(1, notifs.getUnreadNotificationCount());
        // A deleted notification is expected to leave both the listing and the unread count.
        notifs.updateDeleted("2");
        assertEquals(1, notifs.getAllNotifications().size());
        assertEquals(0, notifs.getUnreadNotificationCount());
        // Removing notification 1 from the table empties the listing.
        notifs.deletefromTBNotification("1");
        assertTrue(notifs.getAllNotifications().isEmpty());
    }

    @Test
    public void pollQuestionWithOptionsAndRecordedAnswer() throws Exception {
        ModelPollQnA polls = new ModelPollQnA(ctx);
        // The option array is expected back as JSON text, ["A","B"].
        assertTrue(polls.insert(new JSONObject("{data:[{question_id:'5',question:'Best talk?',option:['A','B'],status:'1'}]}"), "7", "s1"));
        Map<String, String> options = polls.getPollQuestionOptions("s1", "7", "5");
        assertEquals("Best talk?", options.get("question"));
        assertEquals("[\"A\",\"B\"]", options.get("option"));

        // The answer is recorded by question id alone and read back in session s1's list.
        assertTrue(polls.updateAnswer("5", "B"));
        assertEquals("B", polls.getAllPollQuestions("s1", "7").get(0).get("answer_option_value"));

        // Closing the question in s1 keeps it in s2.
        polls.insert(new JSONObject("{data:[{question_id:'5',status:'1'}]}"), "7", "s2");
        polls.insert(new JSONObject("{data:[{question_id:'5',status:'0'}]}"), "7", "s1");
        assertEquals(1, polls.getAllPollQuestions("s2", "7").size());
    }

    @Test
    public void batchRolledBackByALaterRowReportsFailure() throws Exception {
        // Each second row lacks a key the batch reads, so the first row's write is rolled back too.
        assertFalse(new ModelQnA(ctx).insert(new JSONObject("{data:[{session_que_id:'3',status:'1'},{session_que_id:'4'}]}"), "7", "s1"));
        // The second row lacks question_id.
        assertFalse(new ModelPollQnA(ctx).insert(new JSONObject("{data:[{question_id:'6',status:'1'},{status:'1'}]}"), "7", "s1"));
        // The second row lacks event_id.
        assertFalse(new ModelMenuCategories(ctx).insert(new JSONObject("{xp_menu_category:["
                + "{menu_category_id:'1',event_id:'7',status:'1'},{menu_category_id:'2',status:'1'}]}")));
        // The second row lacks speaker_type_id.
        assertFalse(new ModelSpeakerType(ctx).insert(new JSONObject("{xp_speaker_types:[{speaker_type_id:'1',status:'1'},{status:'1'}]}"), "7"));
        // The second row lacks event_id; each batch must report false.
        assertFalse(new ModelExhibitorDocuments(ctx).insert(new JSONObject("{data:[{exb_document_id:'1',event_id:'7'},{exb_document_id:'2'}]}"), ctx));
    }

    @Test
    public void questionsInsertedAndRemovedByStatus() throws Exception {
        ModelQnA qna = new ModelQnA(ctx);
        // The status '3' question is expected not to be listed.
        qna.insert(new JSONObject("{data:[{session_que_id:'1',ask_question:'Why?',status:'1'},"
                + "{session_que_id:'2',ask_question:'Gone',status:'3'}]}"), "7", "s1");
        ArrayList<Map<String, String>> questions = qna.getAllQuestions("s1", "7");
        assertEquals(1, questions.size());
        assertEquals("Why?", questions.get(0).get("ask_question"));

        // A status '3' sync of question 1 removes the last question, so none is available.
        qna.insert(new JSONObject("{data:[{session_que_id:'1',status:'3'}]}"), "7", "s1");
        assertFalse(qna.isRecordAvailable("s1", "7"));
    }

    @Test
    public void schemaCreatedAndRecreatedOnVersionChange() {
        IceDBHelper helper = IceDBHelper.getInstance(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        String tables = tableNames(db);
        // Names end in a comma, so each check matches a whole table name, not a prefix.
        assertTrue(tables.contains("tbl_notif,") && tables.contains("tbl_session_speaker,") && tables.contains("tbl_speaker_type,"));
        ContentValues row = new ContentValues();
        row.put("speaker_id", "1");
        // The same one-column row goes into both speaker tables so their emptying can be checked.
        db.insert("tbl_session_speaker", null, row);
        db.insert("tbl_speaker", null, row);

        // An older stored version makes the next open run onUpgrade, which drops every table.
        db.setVersion(1);
        // Closing and reopening makes the helper compare versions again.
        helper.close();
        db = helper.getWritableDatabase();
        // The same table set is expected after the upgrade, with both filled tables now empty.
        assertEquals(tables, tableNames(db));
        assertEquals(0, count(db, "tbl_speaker"));
        assertEquals(0, count(db, "tbl_session_speaker"));
    }

    private static String tableNames(SQLiteDatabase db) {
        StringBuilder names = new StringBuilder();
        // Sorting by name makes equal strings mean the same set of tables.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'tbl%' ORDER BY name", null);
        while (c.moveToNext()) {
            names.append(c.getString(0)).append(',');
        }
        c.close();
        return names.toString();
    }

    private static int count(SQLiteDatabase db, String table) {
        // The table name is concatenated; callers pass only fixed names.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        // COUNT(*) returns exactly one row, even for an empty table.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
