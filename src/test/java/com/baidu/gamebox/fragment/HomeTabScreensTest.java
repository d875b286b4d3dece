/*
 * Tests the main screen's home tabs under Robolectric with native graphics, against a GameServer
 * shared by the class. Tests build GameBoxActivity and take its first fragment as the
 * TabPagerFragment. They reach its pages by child index: 0 for the feed, 1 for categories, 2 for
 * rank. They idle so the pages are added, then wait for list rows that come from the server. Rows
 * are always read through rows, which strips a HeaderViewListAdapter so positions and counts skip
 * header and footer views. Each follow-on screen is built from the intent the click started, which
 * checks both the launch and the screen it opens.
 */
package com.baidu.gamebox.fragment;

import static com.baidu.gamebox.TestSupport.idle;
import static com.baidu.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.R;
import com.baidu.gamebox.TestSupport;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.activities.CategoryListActivity;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.server.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The main screen's first tab against GameServer (its hosts mapped to 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    /**
     * Clicks the first category row, expects CategoryListActivity to be started, and expects it to
     * show two sub tabs whose first list begins with Block Drop.
     */
    @Test
    public void categoriesPageOpensACategoryWithItsSubTabsAndGames() throws Exception {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();
        TabPagerFragment pager = (TabPagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        idle(200);
        // Child fragment 1 is the categories page; the idle before it gives the pager time to add
        // its pages.
        final Fragment cats = pager.getChildFragmentManager().getFragments().get(1);
        final ListView list = (ListView) cats.getView().findViewById(android.R.id.list);
        waitFor(() -> rows(list).getCount() > 0);
        // getView with no convertView builds a fresh row that is not attached to the list, and its
        // click is performed directly.
        View row = rows(list).getView(0, null, list);
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), open.getComponent().getClassName());

        CategoryListActivity category = Robolectric.buildActivity(CategoryListActivity.class, open).setup().get();
        ViewPager subs = (ViewPager) category.findViewById(R.id.pager_frame);
        assertEquals(2, subs.getAdapter().getCount());
        idle(200);
        final ListView games = (ListView) category.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(android.R.id.list);
        waitFor(() -> rows(games).getCount() > 0);
        assertEquals("Block Drop", ((App) rows(games).getItem(0)).getDisplayName());
    }

    /**
     * Calls pushResultToFragment(0), then reads rank page child 2. Its own child fragments 0 and 1
     * are the hot and latest lists, and selecting tab 1 brings up the second one.
     */
    @Test
    public void rankPageShowsHotAndLatest() throws Exception {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();
        TabPagerFragment pager = (TabPagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        pager.pushResultToFragment(0);
        idle(200);
        RankFragment rank = (RankFragment) pager.getChildFragmentManager().getFragments().get(2);
        final ListView hot = (ListView) rank.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(android.R.id.list);
        waitFor(() -> rows(hot).getCount() > 0);
        assertEquals("Mahjong Time", ((App) rows(hot).getItem(0)).getDisplayName());
        rank.tabWidget.selectTab(1);
        idle(200);
        final ListView latest = (ListView) rank.getChildFragmentManager().getFragments().get(1)
                .getView().findViewById(android.R.id.list);
        waitFor(() -> rows(latest).getCount() > 0);
        assertEquals("Puzzle Path", ((App) rows(latest).getItem(0)).getDisplayName());
    }

    /**
     * Opens the category list directly with a JSONCategory extra built here instead of from a
     * server row, then checks the reminder button of a listed game.
     */
    @Test
    public void openingsListReminderButtonSetsTheAlarm() throws Exception {
        JSONCategory servers = new JSONCategory();
        servers.setCategory("1-2-9");
        servers.setName("Servers");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class);
        intent.putExtra("category", servers);
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        idle(200);
        CategoryFragment serverList = (CategoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final ListView list = (ListView) serverList.getView().findViewById(android.R.id.list);
        waitFor(() -> rows(list).getCount() > 0);
        // a pull to refresh keeps the rows shown
        serverList.onRefreshSuccess();
        assertEquals(list.getAdapter().getCount(), list.getCount());
        View row = null;
        // Scans fresh row views from position 0 until one has a visible appserver_notify button;
        // the loop ends only when such a row is found.
        for (int i = 0; row == null; i++) {
            View v = rows(list).getView(i, null, list);
            row = v.findViewById(R.id.appserver_notify) != null
                    && v.findViewById(R.id.appserver_notify).getVisibility() == View.VISIBLE ? v : null;
        }
        row.findViewById(R.id.appserver_notify).performClick();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm must be scheduled, and the saved intent of its PendingIntent must
        // carry Turbo Rally as appName.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("Turbo Rally", shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("appName"));
    }

    /**
     * After recreate the main screen must hold one non-null fragment, the tab pager, and its feed
     * page must still fill with rows.
     */
    @Test
    public void aRecreatedMainScreenHoldsOneHomeTabThatShowsTheFeed() {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().recreate().get();
        idle(200);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
        TabPagerFragment pager = (TabPagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final ListView list = (ListView) pager.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(android.R.id.list);
        waitFor(() -> rows(list).getCount() > 0);
    }

    @Test
    public void feedShowsTheServersGamesAndItsRowsDownloadAndOpenTheDetail() throws Exception {
        // Mounted storage, free-space stats and started downloads let a row's button create a
        // download task.
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        TestSupport.startDownloads(app);
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();
        idle(200);
        TabPagerFragment pager = (TabPagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final ListView list = (ListView) pager.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(android.R.id.list);
        waitFor(() -> rows(list).getCount() > 0);
        // The first page holds exactly 20 games before any scrolling.
        assertEquals(20, rows(list).getCount());
        assertEquals("Block Drop", ((App) rows(list).getItem(0)).getDisplayName());
        // a fling to the end of the list loads the next page (the feed's 21st and 22nd games)
        list.fling(50000);
        waitFor(() -> rows(list).getCount() == 22);
        assertEquals("Cycle Race", ((App) rows(list).getItem(20)).getDisplayName());
        View row = rows(list).getView(0, null, list);
        // The row's button queues a download keyed by package name. Its body then opens the detail
        // container at fragment index 3, as the next assertions check.
        row.findViewById(R.id.button).performClick();
        waitFor(() -> DownloadManager.getTask("com.example.blockdrop") != null);
        row.findViewById(R.id.body).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseContainerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("fragment_index", -1));
        // the 网游 tile opens its category's games
        list.findViewById(R.id.banner_folder_3).findViewById(R.id.banner_folder).performClick();
        // The intent started by the tile is built into a CategoryListActivity, and its first
        // fragment's list must fill from the server.
        CategoryListActivity online = Robolectric.buildActivity(CategoryListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(200);
        final ListView games = (ListView) online.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(android.R.id.list);
        waitFor(() -> rows(games).getCount() > 0);
    }

    /**
     * Returns the wrapped adapter when the list has added header or footer views, so getItem(0) is
     * the first data row; a plain adapter is returned unchanged.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
