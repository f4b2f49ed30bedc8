/*
 * Turns a reminder broadcast into a notification. It makes sure the channel exists, then builds a
 * PendingIntent to the session details, carrying the broadcast's expo id, session, date, header
 * and map extras. It posts the notification under the session id. The "sessionId" extra must be
 * decimal integer text, since it is parsed for both the request code and the notification id.
 */
package com.zenvalor.gpca2021.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.SessionDetailsTabActivty;

/**
 * Receives the session reminder set by NotificationScheduler and posts its notification: the
 * header as title, "<session> starts now (<start>)" as text, with the session id as notification
 * id. Tapping it opens the session's details.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Posting on Android O and later needs this channel to exist.
     */
    public static final String CHANNEL_ID = "session_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String sessionId = intent.getStringExtra("sessionId");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not add another, so this runs on every
        // alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.session_reminder_channel), NotificationManager.IMPORTANCE_HIGH));
        }

        // Only the expo id is known here; the rest of the entity is left empty.
        ExpoEntity expoEntity = new ExpoEntity();
        expoEntity.setExpoId(intent.getStringExtra("expoId"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("expoEntity", expoEntity);
        bundle.putString("sessionId", sessionId);
        bundle.putString("filterdate", intent.getStringExtra("filterdate"));
        bundle.putString("headerText", intent.getStringExtra("headerText"));
        bundle.putSerializable("map", intent.getSerializableExtra("map"));
        Intent details = new Intent(context, SessionDetailsTabActivty.class);
        details.putExtras(bundle);
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The session id as request code gives each session its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras if one exists.
        PendingIntent open = PendingIntent.getActivity(context, Integer.parseInt(sessionId), details,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra("headerText"))
                .setContentText(context.getString(R.string.session_reminder_text,
                        intent.getStringExtra("title"), intent.getStringExtra("start")))
                .setContentIntent(open)
                .setAutoCancel(true);
        // A second reminder for the same session replaces the first one's notification.
        manager.notify(Integer.parseInt(sessionId), builder.build());
    }
}
