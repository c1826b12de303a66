/*
 * Schedules one-shot reminder alarms and records in default shared preferences which reminder has
 * fired. Each public schedule method builds the notification for its id and passes it to
 * scheduleAlarm, which packs both into a broadcast to NotificationReceiver. When the alarm fires,
 * the receiver sets the flag for that id and posts the notification under it.
 * clearNotificationFlags resets all three flags, and cancelAllNotifications removes posted
 * notifications.
 */
package com.belrora.euseilibrary.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.belrora.dueletrando.R;
import com.belrora.euseilibrary.activities.SplashActivity;

public abstract class NotificationScheduler
{
    public static void scheduleCreditsNotification(Context context, double delaySeconds)
    {
        // Below API 21 nothing is scheduled, so this path never sets the matching flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The id selects both the text here and the flag the receiver sets: 123123 gives the
        // notification_coins text and hasCreditsToGain.
        Notification notification = buildNotification(context, 123123);
        scheduleAlarm(context, 123123, notification, delaySeconds);
    }

    public static void scheduleHeartsFullNotification(Context context, double delaySeconds)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Notification notification = buildNotification(context, 789789);
        scheduleAlarm(context, 789789, notification, delaySeconds);
    }

    public static void scheduleTimeoutNotification(Context context, double delaySeconds)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Notification notification = buildNotification(context, 456456);
        scheduleAlarm(context, 456456, notification, delaySeconds);
    }

    private static Notification buildNotification(Context context, int notificationId)
    {
        String packageName = context.getPackageName();
        // The notification_play_now string must exist in the app package; a missing resource gives
        // id 0, and getString then throws.
        int titleId = context.getResources().getIdentifier("notification_play_now", "string", packageName);
        String title = context.getString(titleId);
        String text;
        switch (notificationId)
        {
            // Unknown ids get empty text; the three schedulers pass only the ids handled below.
            default:
                text = "";
                break;
            case 123123:
            {
                int identifier = context.getResources().getIdentifier("notification_coins", "string", packageName);
                text = context.getString(identifier);
                break;
            }
            case 789789:
            {
                int identifier = context.getResources().getIdentifier("notification_hearts_full", "string", packageName);
                text = context.getString(identifier);
                break;
            }
            case 456456:
            {
                int identifier = context.getResources().getIdentifier("notification_timeout", "string", packageName);
                text = context.getString(identifier);
                break;
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_stat_ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);

        Intent intent = new Intent(context, SplashActivity.class);

        // Tapping opens SplashActivity with its declared parent activities stacked behind it.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(SplashActivity.class);
        taskStackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    public static void cancelAllNotifications(Context context)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private static void scheduleAlarm(Context context, int notificationId, Notification notification, double delaySeconds)
    {
        // The cast truncates before the int multiplication, so 90.7 s gives 90000 ms. Delays over
        // 2147483 s overflow the int before it widens to long. The time base is time since boot,
        // counting sleep.
        long triggerAt = SystemClock.elapsedRealtime() + (int)delaySeconds * 1000;
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("NOTIFICATION_ID", notificationId);
        intent.putExtra("NOTIFICATION", notification);

        // Request code 0 and the same receiver make every schedule call match one PendingIntent,
        // and FLAG_UPDATE_CURRENT swaps in the new extras. set then replaces the earlier alarm, so
        // only the latest reminder stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The wakeup type fires even while the device sleeps; from API 19, set may deliver late so
        // alarms can be batched.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
    }

    public static void clearNotificationFlags(Context context)
    {
        // Called from AppActivity.onPause; commit writes synchronously before returning.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isHeartsFull", false);
        editor.putBoolean("isTimeoutExpired", false);
        editor.putBoolean("hasCreditsToGain", false);
        editor.commit();
    }

    /**
     * Static nested, so the system can create it when the alarm broadcast arrives.
     */
    public static class NotificationReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra("NOTIFICATION");

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();

            // Mark the state announced by this notification
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
            switch (notificationId)
            {
                case 789789:
                    editor.putBoolean("isHeartsFull", true);
                    break;
                case 123123:
                    editor.putBoolean("hasCreditsToGain", true);
                    break;
                case 456456:
                    editor.putBoolean("isTimeoutExpired", true);
                    break;
            }

            // Committing before notify stores the flag before the user can see the notification.
            editor.commit();

            // Reusing the id replaces an earlier notification of the same kind instead of adding a
            // second one.
            notificationManager.notify(notificationId, notification);
        }
    }
}
