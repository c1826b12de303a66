/*
 * Checks the three local notification kinds from end to end. A MyCallbacks schedule call sets an
 * alarm, the test fires it through Robolectric's alarm shadow, and then it inspects the posted
 * notification and the preference flag that was set. A second test covers clean-up: starting the
 * game removes posted notifications, and pausing it writes every flag back to false. The exact
 * trigger times rely on Robolectric's paused clock, so elapsedRealtime does not move between
 * scheduling and checking.
 */
package com.belrora.euseilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.belrora.dueletrando.R;
import com.belrora.euseilibrary.activities.AppActivity;
import com.belrora.euseilibrary.activities.SplashActivity;
import com.belrora.euseilibrary.util.MyCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private ActivityController<AppActivity> controller;
    private AppActivity game;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager posted;

    @Before
    public void launch() {
        MyCallbacks.instance = null;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        posted = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void fireNextAlarm(long delayMs) {
        // Takes the earliest pending alarm; it must be of the elapsed-realtime wakeup type and due
        // exactly delayMs from now.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + delayMs, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        // Idling the main looper lets whatever the fired PendingIntent queued run before the test
        // looks for the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPosted(int id, int textId, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        Notification notification = posted.getNotification(id);
        assertEquals(game.getString(R.string.notification_play_now),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(game.getString(textId), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_stat_ic_notification, notification.getSmallIcon().getResId());
        // getSavedIntents can hold a whole back stack; the last intent is the one a tap lands on,
        // and it must open SplashActivity.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(SplashActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        assertTrue(flag, prefs.getBoolean(flag, false));
    }

    @Test
    public void eachKindFiresAtItsDelayPostingItsTextAndSettingItsFlag() {
        // 60.9 s gives a 60000 ms alarm: the fraction is dropped before the conversion to
        // milliseconds, not after (which would give 60900).
        MyCallbacks.scheduleNotificationCredits(60.9);
        fireNextAlarm(60000);
        assertPosted(123123, R.string.notification_coins, "hasCreditsToGain");

        MyCallbacks.scheduleNotificationHeartsFull(5);
        fireNextAlarm(5000);
        assertPosted(789789, R.string.notification_hearts_full, "isHeartsFull");

        MyCallbacks.scheduleNotificationTimeoutExpired(3600);
        fireNextAlarm(3600000);
        assertPosted(456456, R.string.notification_timeout, "isTimeoutExpired");
    }

    @Test
    public void startCancelsPostedNotificationsAndPauseClearsTheFlags() {
        MyCallbacks.scheduleNotificationHeartsFull(1);
        fireNextAlarm(1000);
        MyCallbacks.scheduleNotificationTimeoutExpired(1);
        fireNextAlarm(1000);
        assertEquals(2, posted.size());

        // Starting a second game activity is enough to cancel both posted notifications.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(0, posted.size());

        controller.pause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        // The default of true makes each check fail unless the key was actually written as false;
        // hasCreditsToGain was never set in this test, yet pause must still write it.
        assertFalse(prefs.getBoolean("isHeartsFull", true));
        assertFalse(prefs.getBoolean("isTimeoutExpired", true));
        assertFalse(prefs.getBoolean("hasCreditsToGain", true));
    }
}
