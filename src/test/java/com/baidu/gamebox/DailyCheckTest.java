package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.server.GameServer;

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
        LocalDbManager.clearCaches();
        TopGameCache.init(app);
        // Block Drop 10 is installed and recorded; the server has 12.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "1.0";
        info.versionCode = 10;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Block Drop";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(LocalDbManager.saveAppByPackage(app, PKG));
        assertEquals(6, AppStatusHelper.getLocalAppStatus(app, AppManager.getApp(PKG)));

        Robolectric.buildActivity(SplashActivity.class).create();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(DailyCheckReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(86400000L, alarm.getIntervalMs());
        alarm.operation.send();

        long end = System.currentTimeMillis() + 10000;
        while (AppStatusHelper.getLocalAppStatus(app, AppManager.getApp(PKG)) != 7) {
            assertTrue("update status not refreshed", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(12, AppManager.getApp(PKG).getLatestApp().getVersionCode());
    }
}
