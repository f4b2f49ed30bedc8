/*
 * Opens the agenda screens over the session rows that SessionFixture supplies, finds the list of
 * the SessionFragmentHotelShow page that is resumed, and checks what that list shows and what its
 * controls do. Rows are read back through the adapter as string maps keyed by "id" and "title". A
 * helper finds a row by id because the order changes between the default and time views. The tests
 * cover the order of the list, the search filter and its highlight, a favourite reaching
 * MyAgendaActivity, and attending and dropping a session, where the reminder alarm and messaging
 * topic change only after the server has answered.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.ui.fragments.SessionFragmentHotelShow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/** J26: the agenda over the stand-in's sessions (event 45: 301, 302 on 2030-12-06, 303, 304 on 2030-12-07). */
@RunWith(RobolectricTestRunner.class)
public class AgendaActivityTest {

    /**
     * The rule wraps every test. The tests take from it the context, the event entity, a recorded
     * request by name, and waitFor, which they use to wait for work done off the main thread.
     */
    @Rule
    public SessionFixture fx = new SessionFixture("tbl_session");

    /**
     * setup() takes the activity through create, start and resume, so the pager and its fragments
     * exist. The first-day title check guards every test that relies on the first page. Only a
     * resumed session fragment counts, since the fragment manager can hold more than one page.
     */
    private ListView open(Class<? extends AgendaActivity> screen) {
        Intent intent = new Intent(fx.context, screen);
        intent.putExtra("expoEntity", fx.expo());
        intent.putExtra("whichFrag", "session");
        intent.putExtra("headerName", "Sessions");
        AgendaActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.agenda_pager);
        // 2030-12-06 is a Friday and the earlier of the two session days.
        assertEquals("Fri, 06 Dec", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SessionFragmentHotelShow && f.isResumed()) {
                return f.getView().findViewById(R.id.listView1);
            }
        }
        throw new AssertionError("no session page shown");
    }

    /**
     * Items are cast unchecked to string maps, so an item of another type fails here with
     * ClassCastException.
     */
    private static String title(ListView list, int position) {
        return ((Map<String, String>) list.getAdapter().getItem(position)).get("title");
    }

    /**
     * Scans the current adapter order, so the position found holds only until the list is
     * re-sorted or filtered.
     */
    private static int row(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((Map<String, String>) list.getAdapter().getItem(i)).get("id"))) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void listsTheDateInHeadingGroupsThenInTimeOrder() {
        ListView list = open(AgendaActivity.class);
        // Only 301 and 302 fall on the first day, so the page has two rows. In the default order
        // the Markets heading comes first, which puts Feedstock Panel above Opening Keynote.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Feedstock Panel", title(list, 0));
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Markets", ((TextView) first.findViewById(R.id.sectionTextView)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.section).getVisibility());
        assertEquals("Plenary", ((TextView) second.findViewById(R.id.sectionTextView)).getText().toString());

        ((View) list.getParent().getParent()).findViewById(R.id.btntime).performClick();
        // After btntime the same two rows swap, showing that time order differs from heading
        // order; each row's heading bar is then hidden.
        assertEquals("Opening Keynote", title(list, 0));
        assertEquals("Feedstock Panel", title(list, 1));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.section).getVisibility());
    }

    @Test
    public void searchKeepsMatchingTitlesAndHighlightsTheMatch() throws Exception {
        // Renaming 302 gives both first-day titles the word Opening. The later query can then
        // match two rows, while "Key" still matches only one.
        IceDBHelper.getInstance(fx.context).getWritableDatabase().execSQL("UPDATE tbl_session SET title = 'Opening Panel' WHERE session_id = '302'");
        final ListView list = open(AgendaActivity.class);
        EditText search = ((View) list.getParent().getParent()).findViewById(R.id.Search_Exhibitor_EDT);
        search.setText("Key");
        // The filter finishes asynchronously, so the count is polled rather than read at once.
        SessionFixture.waitFor("the filter", () -> list.getAdapter().getCount() == 1);
        assertEquals("Opening Keynote", title(list, 0));
        CharSequence shown = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView)).getText();
        ForegroundColorSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
        // The highlight covers only the match inside the title: "Opening " is eight characters, so
        // "Key" spans 8 to 11.
        assertEquals(8, ((Spanned) shown).getSpanStart(spans[0]));
        assertEquals(11, ((Spanned) shown).getSpanEnd(spans[0]));
        // a query with a space keeps every matching title
        search.setText("opening ");
        // Lower-case "opening " with its trailing space still matches both titles, so the count
        // returns to two.
        SessionFixture.waitFor("the filter", () -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aFavouriteAttendedSessionShowsInMyAgenda() {
        // Attendance is written to the table before the screen opens, so the list is built with
        // 301 already attended.
        new ModelSession(fx.context).updateAttending("301", "1");
        ListView list = open(AgendaActivity.class);
        ((ToggleButton) list.getAdapter().getView(row(list, "301"), null, list)
                .findViewById(R.id.row_exhibitors_list_new_btn_favourite)).performClick();

        // MyAgendaActivity goes through the same helper, so it too must open on the first day with
        // a resumed session page.
        ListView mine = open(MyAgendaActivity.class);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("Opening Keynote", title(mine, 0));
        // The toggle's checked state reflects the favourite stored by the tap on the agenda
        // screen.
        assertTrue(((ToggleButton) mine.getAdapter().getView(0, null, mine)
                .findViewById(R.id.row_exhibitors_list_new_btn_favourite)).isChecked());
    }

    @Test
    public void attendingReachesTheServerAndSetsTheReminderStoppingCancelsIt() throws Exception {
        final ListView list = open(AgendaActivity.class);
        CheckBox attend = list.getAdapter().getView(row(list, "301"), null, list).findViewById(R.id.checkBox1);
        // Checking the box sends userAttendingSession; the stored attendance, alarm and topic
        // follow only once the answer arrives.
        attend.performClick();
        // reminder and topic follow the server's answer, not the call
        assertFalse(FirebaseMessaging.TOPICS.contains("event_45_session_301"));
        SessionFixture.waitFor("attending stored", () -> new ModelSession(fx.context).getAttendingSessionsFromExpoID("45").size() == 1);
        assertTrue(fx.request("userAttendingSession").contains("user_id=1001&event_id=45&session_id=301&attending_status=1"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) fx.context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm must fire at 09:00 on 2030-12-06, parsed in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).parse("2030-12-06 09:00 AM").getTime(),
                alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertTrue(FirebaseMessaging.TOPICS.contains("event_45_session_301"));

        // A second click on the checked box opens a confirmation dialog instead of dropping the
        // session at once.
        attend.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.dialogButtonOK).performClick();
        // Right after OK the topic is still held, because unsubscribing also waits for the
        // server's answer.
        assertTrue(FirebaseMessaging.TOPICS.contains("event_45_session_301"));
        SessionFixture.waitFor("attending dropped", () -> new ModelSession(fx.context).getAttendingSessionsFromExpoID("45").isEmpty());
        assertTrue(fx.request("userAttendingSession").endsWith("attending_status=0"));
        // Once the answer with attending_status=0 is stored, the alarm is cancelled and the topic
        // is dropped.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(FirebaseMessaging.TOPICS.contains("event_45_session_301"));
    }
}
