/*
 * Checks a session reminder end to end: it reads session 302 of event 45 from the fixture's
 * tbl_session, schedules its reminder through NotificationScheduler, fires the pending alarm at
 * once with Robolectric's alarm shadow, and inspects the notification that results.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.utils.AlarmReceiver;
import com.zenvalor.gpca2021.utils.NotificationScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;

/** J29: the reminder of an attended session, set as ExpoService sets them, notifies at its time. */
@RunWith(RobolectricTestRunner.class)
public class SessionReminderTest {

    /**
     * Only tbl_session is fed, which is all the session lookup needs.
     */
    @Rule
    public SessionFixture fx = new SessionFixture("tbl_session");

    @Test
    public void aReminderFiresItsNotification() {
        HashMap<String, String> session = (HashMap<String, String>) new ModelSession(fx.context).getSessionFrmSessionId("45", "302");
        NotificationScheduler.setSessionReminder(fx.context, AlarmReceiver.class, session.get("date"), session.get("start"),
                session.get("id"), "Program", session.get("title"), "45", "", session);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) fx.context.getSystemService(Context.ALARM_SERVICE));
        // Fires the earliest scheduled alarm now, so the test does not wait for the session's
        // start time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the queued broadcast on the main looper so the notification is posted before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) fx.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the session's id, 302.
        Notification shown = shadowOf(manager).getNotification(302);
        assertEquals("Program", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Feedstock Panel starts now (11:00 AM)", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // Tapping the notification must open the details screen for that same session.
        assertEquals(SessionDetailsTabActivty.class.getName(), open.getComponent().getClassName());
        assertEquals("302", open.getStringExtra("sessionId"));
    }
}
