/*
 * Robolectric tests of the local-games tabs against GameServer. Fake packages with launcher
 * entries are installed, then GameBoxActivity starts. Each tab's list is read by rendering every
 * adapter row and joining the visible TextView texts with '|', one line per row. The first test
 * follows games through listing, the update check, ignoring an update and removal by the system.
 * The second checks the empty hint when nothing is installed. Before each test the AppManager
 * initialized flag is cleared by reflection, so every test scans its own packages.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.server.GameServer;
import com.baidu.gamebox.service.MoniterService;
import com.baidu.gamebox.util.LocalAppManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Runs against GameServer (its hosts mapped to 127.0.0.1 through jdk.net.hosts.file). */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void forgetAnEarlierScan() throws Exception {
        // The flag is static and outlives the installed packages of an earlier test.
        Field initialized = AppManager.class.getDeclaredField("initialized");
        // The field is private, so access is forced before its AtomicBoolean is read and cleared.
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
    }

    @Test
    public void installedGamesShowInMyGamesAndThoseWithANewerVersionUnderUpdates() {
        // Block Drop is 12 on the server, Tile Match 7: only Block Drop has an update.
        install("com.example.blockdrop", "Block Drop", 10);
        install("com.example.tilematch", "Tile Match", 7);
        // Notes is installed as well and must not show in My Games.
        install("com.example.notes", "Notes", 1);
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();

        ((ViewGroup) activity.bottomBar).getChildAt(GameBoxActivity.TAB_CATEGORY).performClick();
        // The tab is switched by clicking the bottom-bar child at its index, and then its first
        // child fragment's list is read.
        ListView myGames = list(activity.fragments[GameBoxActivity.TAB_CATEGORY]);
        // Waits up to 10 s for Tile Match to be drawn before the rows are read.
        waitFor(myGames, "Tile Match", 10000);
        String rows = texts(myGames);
        assertTrue(rows, rows.contains("Block Drop"));
        assertTrue(rows, !rows.contains("Notes"));
        // Rows join their texts with '|': the name, then a version label built from versionName
        // "10.0".
        assertTrue(rows, rows.contains("Block Drop|版本10.0|"));

        ((ViewGroup) activity.bottomBar).getChildAt(GameBoxActivity.TAB_MINE).performClick();
        ListView manage = list(activity.fragments[GameBoxActivity.TAB_MINE]);
        // The update header shows its row count, one here, for Block Drop.
        String updates = activity.getString(R.string.local_list_section_update) + " ( 1 )";
        waitFor(manage, updates, 20000);
        rows = texts(manage);
        // The header comes before Block Drop and Block Drop before Tile Match, so the updatable
        // game sits under the update header ahead of the current one.
        assertTrue(rows, rows.indexOf(updates) < rows.indexOf("Block Drop"));
        assertTrue(rows, rows.indexOf("Block Drop") < rows.indexOf("Tile Match"));
        String checked = "";
        // Keeps the data of the last mobilecheckupdate request the server received, which must
        // name both installed games.
        for (Map<String, String> check : GameServer.received("mobilecheckupdate")) {
            checked = check.get("data");
        }
        assertTrue(checked, checked.contains("com.example.blockdrop") && checked.contains("com.example.tilematch"));

        // Block Drop's update is ignored from its row: it is drawn as a local game.
        int row = rows.substring(0, rows.indexOf("Block Drop")).replaceAll("[^\n]", "").length();
        // The row is rendered fresh and its ignore button clicked. Idling the main looper then
        // lets the list redraw before it is read again.
        manage.getAdapter().getView(row, null, manage).findViewById(R.id.btn_apk_update_ignore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = texts(manage);
        assertTrue(rows, rows.contains("Block Drop|本地版本10.0"));

        // With the monitor's usage records loaded, the system removes Block Drop: both tabs drop it.
        Robolectric.buildService(MoniterService.class).create();
        LocalAppManager.getAllApps();
        shadowOf(activity.getPackageManager()).deletePackage("com.example.blockdrop");
        // The receiver is called directly with a removal broadcast after the package manager has
        // dropped the package.
        new PackageStatusReceiver().onReceive(activity,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.blockdrop")));
        // After the removal the local-game header counts only Tile Match.
        waitFor(manage, activity.getString(R.string.local_game) + " ( 1 )", 10000);
        assertTrue(texts(myGames), !texts(myGames).contains("Block Drop"));
    }

    @Test
    public void withNothingInstalledTabsOpenedAfterTheScanLeaveTheirLoadingHint() throws Exception {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();
        // Polls ready every 50 ms and fails once 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !activity.ready; Thread.sleep(50)) {
            assertTrue("start-up scan timed out", System.currentTimeMillis() < end);
        }
        String hint = activity.getString(R.string.local_list_empty_hint);
        // Each tab is opened only after the scan ended, and its empty view must show the
        // local_list_empty_hint text.
        for (int tab : new int[] {GameBoxActivity.TAB_CATEGORY, GameBoxActivity.TAB_MINE}) {
            ((ViewGroup) activity.bottomBar).getChildAt(tab).performClick();
            View empty = list(activity.fragments[tab]).getEmptyView();
            assertTrue("tab " + tab, hint.equals(((TextView) empty.findViewById(R.id.empty_text)).getText().toString()));
        }
    }

    private static void install(String pkg, String label, int versionCode) {
        // The version name is the code plus ".0", so 10 gives "10.0", the text the rows show.
        PackageInfo info = TestSupport.install(pkg, label, versionCode + ".0", versionCode);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Every package gets its own entry under the same MAIN and LAUNCHER intent, which makes it
        // resolve as launchable.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    private static ListView list(Fragment tab) {
        // Idles the main looper first so that the tab's child fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = tab.getChildFragmentManager().getFragments().get(0);
        return (ListView) page.getView().findViewById(R.id.local_game_list);
    }

    private static void waitFor(ListView list, String text, long millis) {
        TestSupport.waitFor(millis, 0, () -> texts(list).contains(text));
    }

    /** The texts of every row as the list's adapter draws them, one row a line. */
    private static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is rendered fresh through the adapter, not taken from the views on screen,
            // so rows scrolled out of view count too.
            collect(adapter.getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Only the TextView's own visibility is checked, not its parents'. Groups are walked in
        // child order, so the texts follow the row's layout.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
