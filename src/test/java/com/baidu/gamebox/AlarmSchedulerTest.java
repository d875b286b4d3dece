/*
 * Robolectric test of the reminder path. An alarm is scheduled for a game's opening time, its
 * pending intent is delivered to GameBoxReceiver by hand, and the resulting notification and its
 * tap intent are inspected. Before each test the app's content provider is registered and the
 * singleton scheduler is initialised again with the fresh application.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamebox.db.GameBoxProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private Application app;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        app = RuntimeEnvironment.getApplication();
        AlarmScheduler.getInstance().init(app);
    }

    @Test
    public void reminderAlarmShowsOneNotificationThatOpensTheGame() {
        // Opening times are in seconds.
        long opensAt = 2000000000L;
        // Further down, the notification is looked up under id 100025 and "25" must come back as
        // the appId extra of its tap intent.
        AlarmScheduler.getInstance().scheduleAlarm(app, opensAt, "77", "25", "5001", "Block Drop", "S1");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is in milliseconds: 2000000000 s times 1000 gives 2000000000000 ms, so a
        // missing conversion shows up as a factor of 1000.
        assertEquals(opensAt * 1000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GameBoxReceiver.class.getName(), fired.getComponent().getClassName());

        // The saved intent is handed straight to a new receiver, as the alarm would deliver it.
        new GameBoxReceiver().onReceive(app, fired);

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification must exist under this id, and its content intent must open
        // GameBoxActivity with the alarm index and the game's appId.
        Notification shown = notifications.getNotification(100025);
        assertNotNull(shown);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GameBoxActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LaunchIndex.INDEX_ALARM_NOTIFY, open.getIntExtra("index", 0));
        assertEquals("25", open.getStringExtra("appId"));

        // The reminder record is used up, so a second delivery shows nothing.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // All notifications were cancelled first, so size() counts only what this second delivery
        // posts.
        new GameBoxReceiver().onReceive(app, fired);
        assertEquals(0, notifications.size());
    }
}
