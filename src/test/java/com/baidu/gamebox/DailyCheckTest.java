/*
 * Robolectric tests of background refreshes against GameServer. When fired, the daily alarm set by
 * SplashActivity must re-check installed games, so a game behind the server's version changes
 * status. The top-game list must download again after an earlier download ended and its file was
 * removed. Both caches are reset after each test because TopGameCache and LocalDbManager keep
 * static state.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.server.GameServer;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

    private static final String PKG = "com.example.blockdrop";

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @After
    public void tearDown() {
        TopGameCache.reset();
        LocalDbManager.clearCaches();
    }

    @Test
    public void dailyAlarmSetAtTheStartRefreshesTheUpdateStatusOfInstalledGames() throws Exception {
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        Application app = RuntimeEnvironment.getApplication();
        // Cleared before init so records left by an earlier test in the same JVM do not affect the
        // status checked here.
        LocalDbManager.clearCaches();
        TopGameCache.init(app);
        // Block Drop 10 is installed and recorded; the server has 12.
        TestSupport.install(PKG, "Block Drop", "1.0", 10);
        assertTrue(LocalDbManager.saveAppByPackage(app, PKG));
        // The status must be 6 before the check and 7 after it, as the wait below asserts.
        assertEquals(6, AppStatusHelper.getLocalAppStatus(app, AppManager.getApp(PKG)));

        Robolectric.buildActivity(SplashActivity.class).create();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(DailyCheckReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // 86400000 ms is 24 times 60 times 60 times 1000, one day.
        assertEquals(86400000L, alarm.getIntervalMs());
        // Sending the pending intent runs the daily check immediately instead of a day later.
        alarm.operation.send();

        // Polls for up to 10000 ms, because the check completes off the test thread.
        TestSupport.waitFor(10000, 0, () -> AppStatusHelper.getLocalAppStatus(app, AppManager.getApp(PKG)) == 7);
        // Afterwards the record holds the server's version code 12 as the latest.
        assertEquals(12, AppManager.getApp(PKG).getLatestApp().getVersionCode());
    }

    @Test
    public void topGameListDownloadsAgainAfterTheFirstDownloadEnded() {
        Application app = RuntimeEnvironment.getApplication();
        File list = new File(app.getFilesDir(), "topgame");
        // Waits until no download is marked as updating before starting one, so the first call is
        // the one that runs.
        TestSupport.waitFor(10000, 0, () -> !TopGameCache.updating.get());
        TopGameHelper.downloadTopGames(app);
        TestSupport.waitFor(10000, 0, () -> list.exists() && !TopGameCache.updating.get());
        // The file is deleted, so only a second completed download can make it reappear.
        list.delete();

        TopGameHelper.downloadTopGames(app);
        TestSupport.waitFor(10000, 0, list::exists);
    }
}
