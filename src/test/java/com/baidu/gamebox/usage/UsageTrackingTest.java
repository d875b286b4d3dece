/*
 * Follows one game from install to the local games list. The package is installed in the test
 * package manager, and the package-added broadcast stores its row. The monitor service then finds
 * the game running in front and records an open in UsageDatabase, and a freshly built
 * GameBoxActivity shows that session on its local game list. TopGameCache is initialised here and
 * reset after each test, because it is static state.
 */
package com.baidu.gamebox.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.PackageStatusReceiver;
import com.baidu.gamebox.R;
import com.baidu.gamebox.TestSupport;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.db.LocalGameColumns;
import com.baidu.gamebox.model2.UsageDatabase;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.service.MoniterService;
import com.baidu.gamebox.util.LocalAppManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

    /**
     * The row, the usage record and the running task all use this package name.
     */
    private static final String PKG = "com.example.skyraid";

    @After
    public void tearDown() {
        TopGameCache.reset();
    }

    @Test
    public void aRunningGameIsTrackedAndItsRecordReadBack() throws Exception {
        // Registers the real provider under its authority, so that the receiver and the query
        // below reach the game's table.
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        Application app = RuntimeEnvironment.getApplication();
        TopGameCache.init(app);
        TestSupport.install(PKG, "Sky Raid", "0.9.1", 9);

        // The game's row is stored, the deferred startup starts the monitor, which loads the
        // games; the game's broadcast arrives then too, and it is in front.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
        // The first delivery stores the game's row before the monitor exists.
        new PackageStatusReceiver().onReceive(app, added);
        ServiceController<MoniterService> monitor = Robolectric.buildService(MoniterService.class).create();
        // A non-null tag on the first loaded app is taken as the sign that the monitor has loaded
        // the games.
        TestSupport.waitFor(10000, 0, () -> LocalAppManager.getAllApps().iterator().next().getTag() != null);
        // Sent a second time, now that the games are loaded.
        new PackageStatusReceiver().onReceive(app, added);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(PKG, PKG + ".Main");
        // Makes the game the top task, so the monitor's run sees it in front.
        shadowOf(LocalAppManager.getActivityManager()).setTasks(Collections.singletonList(task));
        monitor.startCommand(0, 1);

        // The tracker marks the cached record before it writes the row: wait for the stored open.
        TestSupport.waitFor(10000, 0, () -> {
            UsageRecord stored = UsageDatabase.getInstance(app).queryAll().get(PKG);
            return stored != null && stored.getOpenTimes() == 1;
        });
        // Destroyed only after the stored row shows one open.
        monitor.destroy();

        // Reloads the records from storage, so the asserts read what was written.
        UsageManager.loadRecords(app);
        UsageRecord record = UsageManager.getRecords().get(PKG);
        assertEquals(1L, record.getOpenTimes());
        assertEquals("1", record.getExtra1());
        // in the game's own row
        assertEquals(1, app.getContentResolver().query(LocalGameColumns.CONTENT_URI, null, "pkg_name=?", new String[] {PKG}, null).getCount());

        // Started again, the 玩游戏 tab's row tells of that session.
        LocalDbManager.clearCaches();
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(GameBoxActivity.TAB_CATEGORY).performClick();
        TestSupport.idle(0);
        ListView games = (ListView) activity.findViewById(R.id.local_game_list);
        // Waits for more than one entry, because row 1 is read below.
        TestSupport.waitFor(() -> games.getAdapter().getCount() > 1);
        View row = games.getAdapter().getView(1, null, games);
        assertEquals("刚刚玩了2秒", ((TextView) row.findViewById(R.id.more_info)).getText().toString());
    }
}
