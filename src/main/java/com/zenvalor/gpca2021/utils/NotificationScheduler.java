package com.zenvalor.gpca2021.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Session reminders: an alarm at the start of an attended session that broadcasts to the receiver
 * class (AlarmReceiver), which posts the notification. The alarm's PendingIntent has the session id
 * as request code and an Intent to the receiver class, so callers can look it up the same way
 * (SessionFragmentHotelShow does before cancelReminder).
 */
public class NotificationScheduler {

    private static final String TAG = NotificationScheduler.class.getSimpleName();

    /**
     * Sets (or replaces) the reminder of session id at date ("yyyy-MM-dd") and start ("hh:mm a"),
     * e.g. "2030-12-06" and "09:00 AM", in the device's time zone. A start that cannot be read or
     * that has passed sets nothing. The intent carries what the notification shows and opens:
     * headerText, title, expoId, filterdate and the session row map.
     */
    public static void setSessionReminder(Context context, Class<?> cls, String date, String start, String id,
                                          String headerText, String title, String expoId, String filterdate,
                                          HashMap<String, String> map) {
        Date at;
        try {
            at = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).parse(date + " " + start);
        } catch (ParseException e) {
            Log.w(TAG, "no reminder for session " + id + ": start " + date + " " + start);
            return;
        }
        if (at.getTime() <= System.currentTimeMillis()) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("sessionId", id);
        intent.putExtra("headerText", headerText);
        intent.putExtra("title", title);
        intent.putExtra("start", start);
        intent.putExtra("expoId", expoId);
        intent.putExtra("filterdate", filterdate);
        intent.putExtra("map", map);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(id), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTime(), pendingIntent);
    }

    /** Cancels the reminder of session id, if one is set. */
    public static void cancelReminder(Context context, Class<?> cls, String id) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(id), new Intent(context, cls),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
}
