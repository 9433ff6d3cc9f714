/*
 * Loads the saved session into SessionData and initializes the Facebook SDK when the process
 * starts, then re-arms a daily reminder alarm. The alarm's PendingIntent targets
 * LocalNotificationReceiver and uses the tag as its request code. Cancelling and scheduling with
 * the same tag therefore act on the same alarm.
 */
package com.jalsalin.ws;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.jalsalin.ws.Ultils.LocalNotificationReceiver;

import java.util.Calendar;

public class WordSearchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SessionData.getInstance().initResources(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());

        //khoi tao khi bat dau vao game
        cancelLocalNotification(1);
        // Cancelling first and rescheduling on every launch moves the first reminder to 24 hours
        // after the latest start.
        showLocalNotification("You got a free heart. Try it!", 24 * 60 * 60, 1);
    }


    public void showLocalNotification(String message, int repeatIntervalInSecond, int tag) {
        PendingIntent pendingIntent = getPendingIntent(message, tag);

        // Schedule notification
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, repeatIntervalInSecond);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // repeatIntervalInSecond only sets the delay before the first alarm; repeats always use
        // AlarmManager.INTERVAL_DAY.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void cancelLocalNotification(int tag) {
        PendingIntent pendingIntent = getPendingIntent(null, tag);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Cancel alarms
        am.cancel(pendingIntent);
    }


    /**
     * Intent matching ignores extras, so the null message in cancelLocalNotification still finds
     * the scheduled alarm. FLAG_UPDATE_CURRENT replaces the extras of an existing alarm.
     */
    private PendingIntent getPendingIntent(String message, int tag) {
        Intent i = new Intent(getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", tag);
        i.putExtra("message", message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                tag,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
