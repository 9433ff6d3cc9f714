/*
 * Turns each delivered broadcast into one posted notification. It reads the id and the text from
 * the intent's extras, makes sure the reminder channel exists on Android 8 and later, and attaches
 * a PendingIntent that opens MainMenuActivity. The same id serves as both request code and
 * notification id, so a repeat with that id replaces the earlier entry.
 */
package com.jalsalin.ws.Ultils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalsalin.ws.Activity.MainMenuActivity;
import com.jalsalin.ws.R;

/**
 * Fired by the alarm that WordSearchApplication schedules: posts the intent's "message" under its
 * "notification_id". Tapping the notification opens the app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra falls back to id 0.
        int notificationId = intent.getIntExtra("notification_id", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates it, so doing this on every
            // broadcast is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent openApp = new Intent(context, MainMenuActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
