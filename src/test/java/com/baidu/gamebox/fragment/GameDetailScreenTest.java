/*
 * Drives the game detail screen end to end under Robolectric against a local GameServer that runs
 * once for the whole class. Most tests open the screen through openDetail, the way a list row
 * does. Push-style tests build GameDetailActivity directly instead. Each test then polls with
 * waitForName until the server's game name is shown before it checks labels, comments, favourites,
 * screenshots, download, share, the offline fallback and recreation. The static helpers install,
 * network and idle fake an installed package, an active connection and elapsed main-looper time.
 * Because statics outlive a test, setUp resets the detail fragment's disk cache, and the comment
 * test removes the package it installed.
 */
package com.baidu.gamebox.fragment;

import static com.baidu.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.PackageStatusReceiver;
import com.baidu.gamebox.R;
import com.baidu.gamebox.TestSupport;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.account.CommentUserManager;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.model.json.JSONCommentItem;
import com.baidu.gamebox.server.GameServer;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The game detail screen and what it opens, against GameServer (hosts mapped by jdk.net.hosts.file). */
@RunWith(RobolectricTestRunner.class)
public class GameDetailScreenTest {

    /**
     * Starts the server once before the first test, so every test in the class talks to the same
     * running server; stopServer shuts it down after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    /**
     * Runs before each test: registers GameBoxProvider under its authority so screens built in the
     * test can query it, and initializes the top-game cache with the application.
     */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        TopGameCache.init(RuntimeEnvironment.getApplication());
        // the sandbox keeps statics between tests: a disk cache in an earlier test's folders
        GameDetailFragment.diskCache = null;
    }

    /**
     * Game 1001 from the server must fill the version line with version name and size, the
     * description, the first label and a related grid of exactly two games. The footer must be
     * visible here, unlike the unknown-game case where it is GONE.
     */
    @Test
    public void detailFromAListRowShowsTheServersGame() {
        Activity activity = openDetail("1001", "com.example.blockdrop");
        waitForName(activity, "Block Drop");
        String version = ((TextView) activity.findViewById(R.id.version)).getText().toString();
        // The rendered version text is the assertion message, so a failure shows what the screen
        // actually displayed.
        assertTrue(version, version.contains("1.2.0") && version.contains("0.05M"));
        TextView description = (TextView) activity.findViewById(R.id.detail_text_view);
        assertTrue(description.getText().toString().contains("twenty levels and an endless mode"));
        LinearLayout labels = (LinearLayout) activity.findViewById(R.id.app_label);
        assertEquals("Official", ((TextView) labels.getChildAt(0)).getText().toString());
        GridView related = (GridView) activity.findViewById(R.id.relative_app_grid_view);
        assertEquals(2, related.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_detail_footer).getVisibility());
    }

    /**
     * The package is installed before the screen opens, so the comment input for installed games
     * is shown.
     */
    @Test
    public void anInstalledGamesPostedCommentShowsInTheList() {
        install("com.example.blockdrop", "Block Drop", 12);
        Activity activity = openDetail("1001", "com.example.blockdrop");
        waitForName(activity, "Block Drop");
        // the input shows for an installed game, and the comment user was created first
        assertEquals(View.VISIBLE, activity.findViewById(R.id.installed_layout).getVisibility());
        // Posting a comment needs a user id, so the test waits until the manager holds a non-empty
        // uid before it switches tabs.
        waitFor(() -> CommentUserManager.getInstance(RuntimeEnvironment.getApplication()).getUid().length() > 0);
        // The indicator's first child holds the tab views; clicking child 1, the second tab,
        // brings up the comment list used below.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.game_info_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.comment_list);
        // The adapter count here includes header and footer views, which the later count
        // subtracts.
        waitFor(() -> list.getAdapter().getCount() > 3);

        EditText box = (EditText) activity.findViewById(R.id.comment);
        // Builds a 100-character string of 'x' by replacing the nulls of a fresh char array; the
        // box keeps only 80 of them, which checks the input length cap.
        box.setText(new String(new char[100]).replace('\0', 'x'));
        assertEquals(80, box.length());
        box.setText("Good on a long train ride");
        ((ViewGroup) activity.findViewById(R.id.comment_rate)).getChildAt(4).performClick();
        activity.findViewById(R.id.comment_submit).performClick();
        waitFor(() -> {
            // Position 1 is read, the first entry after whatever sits at position 0, so the new
            // comment is expected at the top of the comments.
            JSONCommentItem first = (JSONCommentItem) list.getAdapter().getItem(1);
            return "Good on a long train ride".equals(first.getText());
        });
        // With header and footer views removed from the count, exactly three comments must be
        // listed after the post.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the sandbox keeps the installed-games cache for later tests
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.blockdrop");
        // Sending PACKAGE_REMOVED after removing the shadow package lets the app's receiver drop
        // the game from its installed state too.
        new PackageStatusReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.blockdrop")));
    }

    /**
     * Favourites game 1003, then opens the favourites screen (container index 1), which must hold
     * exactly that row. Clicking the row's top half expands its bottom half, and deleting through
     * the dialog's positive button empties the list and shows the empty view.
     */
    @Test
    public void aGameMadeFavouriteShowsInFavouritesAndLeavesWhenDeleted() {
        Activity detail = openDetail("1003", "com.example.beatpad");
        waitForName(detail, "Beat Pad");
        detail.findViewById(R.id.collect_btn).performClick();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        intent.putExtra("fragment_index", 1);
        Activity favor = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        final ListView list = (ListView) favor.findViewById(R.id.favor_list);
        // Gives queued main-looper work 300 ms so the favourites list has loaded before its count
        // is read.
        idle();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Beat Pad", ((TextView) row.findViewById(R.id.text0)).getText().toString());
        row.findViewById(R.id.top_half).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.bottom_half).getVisibility());
        row.findViewById(R.id.btn_delete_apk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, favor.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Game 1005 has three screenshots. Tapping the second starts container index 6, and the
     * captured intent is then built into the full-screen activity.
     */
    @Test
    public void aTappedScreenshotOpensTheFullScreenPagerThatPages() {
        Activity detail = openDetail("1005", "com.example.turborally");
        waitForName(detail, "Turbo Rally");
        ViewGroup shots = (ViewGroup) detail.findViewById(R.id.screenshotContent);
        assertEquals(3, shots.getChildCount());
        shots.getChildAt(1).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(6, intent.getIntExtra("fragment_index", -1));
        Activity full = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) full.findViewById(R.id.full_photo_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the tapped screenshot, index 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());
        // On the last of three pages, ViewPager's default offscreen limit of one keeps two pages
        // attached: the current one and its left neighbour.
        assertEquals(2, pager.getChildCount());
    }

    /**
     * Mounted external storage, free-space stats for storage, the cache dir and its parent, a
     * Wi-Fi connection, and started app and download managers are all set up before the screen
     * opens, so the footer button can fetch the package.
     */
    @Test
    public void theFooterDownloadsTheGameAndShareOpensTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        ShadowStatFs.registerStats(app.getCacheDir(), 10000, 10000, 10000);
        ShadowStatFs.registerStats(app.getCacheDir().getParentFile(), 10000, 10000, 10000);
        network(ConnectivityManager.TYPE_WIFI);
        AppManager.init(app);
        TestSupport.startDownloads(app);
        Activity activity = openDetail("1002", "com.example.tilematch");
        waitForName(activity, "Tile Match");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.install_hint).getVisibility());

        activity.findViewById(R.id.game_download_button).performClick();
        final File[] file = new File[1];
        // Polls the started activities until one is ACTION_VIEW, whose data path is the downloaded
        // file. The one-element array lets the lambda hand that file out.
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                file[0] = new File(started.getData().getPath());
            }
            return file[0] != null;
        });
        // The file must be exactly 30120 bytes long, and the button label must then read as the
        // install string.
        assertEquals(30120, file[0].length());
        assertEquals(activity.getString(R.string.install),
                ((TextView) activity.findViewById(R.id.game_download_button_text)).getText().toString());

        activity.findViewById(R.id.share_btn).performClick();
        // Share must start a chooser that wraps a send intent whose text begins with the game
        // name.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Tile Match http://cdn.example/"));
    }

    /**
     * Game 9999 is not on the server, so the empty view must appear with the detail empty hint and
     * the footer must stay hidden.
     */
    @Test
    public void anUnknownGameShowsTheEmptyHintAndOfflineTheCachedDetailShows() {
        Activity unknown = openDetail("9999", "com.example.none");
        final View empty = unknown.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(unknown.getString(R.string.game_detail_empty_hint),
                ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.game_detail_footer).getVisibility());

        // Loading 1004 while online, then idling, leaves a stored detail that the offline launch
        // below can show.
        waitForName(openDetail("1004", "com.example.pianostar"), "Piano Star");
        idle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means offline. The finally block restores the earlier network even
        // if the wait fails, so later tests are not left offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // as a push message opens it
            Intent push = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                    .putExtra("gameId", "1004").putExtra("gamePkgName", "com.example.pianostar");
            waitForName(Robolectric.buildActivity(GameDetailActivity.class, push).setup().get(), "Piano Star");
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /**
     * After recreate the activity must hold exactly one non-null fragment, so the detail fragment
     * is not added twice, and the name must still load.
     */
    @Test
    public void aRecreatedDetailScreenShowsItsGameOnce() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameId", "1004").putExtra("gamePkgName", "com.example.pianostar");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, push).setup().recreate().get();

        assertEquals(1, detail.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
        waitForName(detail, "Piano Star");
    }

    /**
     * Adds the package through TestSupport, then delivers PACKAGE_ADDED by hand so the app's
     * receiver records the new package.
     */
    static void install(String pkg, String label, int versionCode) {
        TestSupport.install(pkg, label, null, versionCode);
        new PackageStatusReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /**
     * Makes the shadow connectivity manager report a connected, available network of the given
     * type, for example TYPE_WIFI, with subtype 0.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Blocks until the game_name view shows exactly the given text; contentEquals compares with
     * the CharSequence directly.
     */
    static void waitForName(Activity activity, final String name) {
        final TextView view = (TextView) activity.findViewById(R.id.game_name);
        waitFor(() -> name.contentEquals(view.getText()));
    }

    /**
     * Advances the main looper by 300 ms of simulated time, which runs every post due within that
     * window.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Builds the container at fragment index 3 with the given id and package; gameApkId is always
     * "0".
     */
    static Activity openDetail(String gameId, String pkg) {
        // the extras a list row sends (RankItemClickListener)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        intent.putExtra("gamePkgName", pkg);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameApkId", "0");
        intent.putExtra("fragment_index", 3);
        return Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
    }
}
