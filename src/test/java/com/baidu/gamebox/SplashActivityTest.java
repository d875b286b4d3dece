/*
 * Drives SplashActivity through Robolectric's activity lifecycle and checks the repeating alarm it
 * sets with AlarmManager. It then moves the main looper on by 1.5 s, so the delayed hand-off to
 * GameBoxActivity can run, or be skipped once the splash has stopped. Both tests expect the splash
 * to be finishing at the end.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashSchedulesTheDailyCheckThenOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        // 86400000 ms is 24 × 60 × 60 × 1000, so the alarm repeats once a day.
        assertEquals(86400000L, daily.getIntervalMs());
        assertEquals(DailyCheckReceiver.class.getName(),
                shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameBoxActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void stoppedSplashFinishesWithoutOpeningTheMainScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping before the looper moves lets the test check that the delayed start
        // is dropped, not merely late.
        controller.pause().stop();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }
}
