/*
 * Drives a game's download end to end, from a list button through DownloadManager and its worker,
 * against GameServer, which is started once for the class. setUp clears the static state
 * Robolectric keeps between tests, registers free space and a Wi-Fi network, and initializes the
 * managers in startup order. Tests then click buttons and poll with waitFor until a task's status
 * or the executor reaches the expected point, idling the main looper so posted UI work runs.
 * startAndPause and the list-screen test hold the monitor's cdnDomains lock so a task stays at 192
 * while the test pauses it.
 */
package com.baidu.gamebox.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.AppSettings;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.TestSupport;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.fragment.DownloadListActivity;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.server.GameServer;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.util.NetworkUtil;
import com.baidu.gamebox.util.ToastQueue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowToast;

/**
 * A game's download, started as its list button starts it, against the stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    static final String PKG = "com.example.blockdrop";
    static final int SIZE = 48213;

    Application context;
    Activity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        GameServer.start();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The provider is registered under its authority before any manager reads or writes
        // download rows through it.
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        context = RuntimeEnvironment.getApplication();
        // A fresh manager for this application: the sandbox keeps statics between tests.
        DownloadManager.tasks = null;
        // Clearing the context and started flag lets DownloadManager.init below bind to this
        // test's application, not an earlier one.
        DownloadManager.appContext = null;
        DownloadManager.isStarted = false;
        DownloadManager.finishedCount = 0;
        // and for the settings and the network state that other classes hold from the first one
        setStatic(AppSettings.class, "instance", null);
        setStatic(DownloadDatabase.class, "instance", null);
        setStatic(ToastQueue.class, "currentMessage", null);
        // A new empty list, so messages queued in an earlier test are not shown here.
        setStatic(ToastQueue.class, "pendingMessages", new ArrayList<String>());
        // network() changes the active network on this context's ConnectivityManager, so
        // NetworkUtil must read the same instance or a switch to mobile would go unseen.
        setStatic(NetworkUtil.class, "connectivityManager", context.getSystemService(Context.CONNECTIVITY_SERVICE));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external directory, the cache directory and its parent all report 10000 free blocks,
        // so space checks pass until a test registers smaller numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        ShadowStatFs.registerStats(context.getCacheDir(), 10000, 10000, 10000);
        ShadowStatFs.registerStats(context.getCacheDir().getParentFile(), 10000, 10000, 10000);
        // Wi-Fi by default, because over a mobile network the click only opens a confirm dialog
        // and no task is created.
        network(ConnectivityManager.TYPE_WIFI);
        AppSettings.getInstance().setDownloadDestination(2);
        TopGameCache.init(context);
        LocalDbManager.clearCaches();
        // as the startup does (SplashInitTask, StartupTask)
        AppManager.init(context);
        DownloadManager.init(context);
        // init returns before initialization ends, so the test waits for it before any click
        // queues a task.
        waitFor(DownloadManager::isInitialized);
        // A started activity gives the buttons a context that can show dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a static field through reflection, with a null receiver, and reaches private fields
     * with setAccessible; a wrong name throws NoSuchFieldException.
     */
    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as connected and available, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The game as the server lists it. */
    static App game(String pkg, int versionCode, long size) {
        App app = new App();
        app.setId("1001");
        app.setPackageName(pkg);
        app.setName("Block Drop");
        app.setVersionCode(versionCode);
        app.setVersionName("1.2.0");
        app.setSize(size);
        // The URL ends in the package and version, like the file names of the game server.
        app.setDownloadUrl("http://cdn.example/game/" + pkg + "-" + versionCode + ".apk");
        return app;
    }

    /** Clicks the game's download button, as a list row does. */
    AppListItemButton clickDownload(App app) {
        // A fresh button with no attributes, given the state AppStatusHelper computes for the app.
        AppListItemButton button = new AppListItemButton(activity, null);
        button.updateState(0, AppStatusHelper.getAppStatus(context, app));
        // State 0 and a return of 1 show that the click started the download action, so later
        // waits are not for a task that was never queued.
        assertEquals(0, button.getState());
        assertEquals(1, button.startActionForApp(app, "test"));
        return button;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls the condition through TestSupport, then runs what the worker posted to the main
        // looper before the final check, so a timeout fails here with a message.
        TestSupport.waitFor(20000, 50, done);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static boolean recorded(String pkg, String status) {
        // Scans every mobilerecord request the server received and matches package_name and status
        // together.
        for (Map<String, String> p : GameServer.received("mobilerecord")) {
            if (pkg.equals(p.get("package_name")) && status.equals(p.get("status"))) {
                return true;
            }
        }
        return false;
    }

    /** The bytes the stand-in serves for a game. */
    static byte[] served(long id, int versionCode, int size) {
        byte[] bytes = new byte[size];
        // The seed combines the id and version, so 1001 and 12 give 1001*31+12 = 31043, and the
        // same seed always gives the same bytes, letting a test rebuild the expected file
        // contents.
        new Random(id * 31 + versionCode).nextBytes(bytes);
        return bytes;
    }

    /**
     * Starts the game's download from its button and pauses it from the same button while it runs
     * (192). The monitor is held where it reads the CDN hosts the server listed (it locks that
     * list), before the worker starts.
     */
    DownloadTask startAndPause(App app) throws ReflectiveOperationException {
        Field hosts = DownloadThreadMonitor.class.getDeclaredField("cdnDomains");
        hosts.setAccessible(true);
        DownloadTask task;
        // While this lock is held the task can reach 192 but its transfer cannot start, so the
        // pause below always hits a running task and never one that has already finished.
        synchronized (hosts.get(null)) {
            AppListItemButton button = clickDownload(app);
            waitFor(() -> DownloadManager.getTask(app.getPackageName()) != null
                    && DownloadManager.getTask(app.getPackageName()).app.getStatus() == 192);
            task = DownloadManager.getTask(app.getPackageName());
            button.updateState(0, AppStatusHelper.getAppStatus(context, app));
            // State 3 is what the button shows for the running task, and clicking it in that state
            // pauses the task.
            assertEquals(3, button.getState());
            assertEquals(1, button.startActionForApp(app, "test"));
        }
        // the paused run ends
        waitFor(() -> task.app.getStatus() == 193 && DownloadManager.downloadExecutor.getActiveCount() == 0);
        return task;
    }

    @Test
    public void gameDownloadsInstallsAndOpens() throws IOException {
        App app = game(PKG, 12, SIZE);
        AppListItemButton button = clickDownload(app);

        // The installer activity is started only after the download has finished, so its presence
        // marks the end of the run.
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        DownloadTask task = DownloadManager.getTask(PKG);
        assertEquals(200, task.app.getStatus());
        File file = new File(task.app.getSavePath());
        // The file sits directly in DownloadPaths.getDownloadDir(), and its bytes equal the seeded
        // sequence for id 1001, version 12.
        assertEquals(new File(DownloadPaths.getDownloadDir()), file.getParentFile());
        assertArrayEquals(served(1001, 12, SIZE), Files.readAllBytes(file.toPath()));
        // handed to the system's package installer
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        // The success record is sent after the install intent, so it has its own wait.
        waitFor(() -> recorded(PKG, "success"));

        // The installer finishes: the package is there and the system broadcasts it.
        TestSupport.install(PKG, "Block Drop", "1.2.0", 12);
        // TestSupport.install registers the package before the broadcast, so the receiver and
        // AppStatusHelper find it installed.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();

        // Status 6 for the app, with the button now in state 5.
        assertEquals(6, AppStatusHelper.getAppStatus(context, app));
        button.updateState(0, AppStatusHelper.getAppStatus(context, app));
        assertEquals(5, button.getState());
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        App app = game("com.example.tilematch", 7, 30120);
        DownloadTask task = startAndPause(app);
        // No installer activity was started, so the pause stopped the task before it finished.
        assertTrue(shadowOf(context).peekNextStartedActivity() == null);

        // The button now offers resume, and resuming fetches the whole file.
        AppListItemButton button = new AppListItemButton(activity, null);
        button.updateState(0, AppStatusHelper.getAppStatus(context, app));
        assertEquals(4, button.getState());
        assertEquals(1, button.startActionForApp(app, "test"));

        waitFor(() -> task.app.getStatus() == 200);
        // The whole file matches the seeded bytes for id 1002, version 7 and size 30120.
        assertArrayEquals(served(1002, 7, 30120), Files.readAllBytes(new File(task.app.getSavePath()).toPath()));
    }

    @Test
    public void downloadScreensListTheTasks() throws Exception {
        App done = game(PKG, 12, SIZE);
        clickDownload(done);
        // The first game must finish, with no worker left, before the second is started, so only
        // one task is running while the lock is held.
        waitFor(() -> DownloadManager.getTask(PKG) != null && DownloadManager.getTask(PKG).app.getStatus() == 200
                && DownloadManager.downloadExecutor.getActiveCount() == 0);
        App paused = game("com.example.tilematch", 7, 30120);
        Field hosts = DownloadThreadMonitor.class.getDeclaredField("cdnDomains");
        hosts.setAccessible(true);
        ListView list;
        BaseContainerActivity screen;
        // held before its transfer, as in startAndPause
        synchronized (hosts.get(null)) {
            clickDownload(paused);
            waitFor(() -> DownloadManager.getTask("com.example.tilematch") != null
                    && DownloadManager.getTask("com.example.tilematch").app.getStatus() == 192);

            // The title bar's download button opens this list.
            list = (ListView) Robolectric.buildActivity(DownloadListActivity.class,
                    new Intent(context, DownloadListActivity.class)).setup().get().findViewById(R.id.local_game_list);
            // Both the finished and the running task are listed.
            assertEquals(2, list.getAdapter().getCount());

            // The same list is checked in the container screen at fragment index 0, and this
            // screen's list and edit buttons are used for the rest of the test.
            screen = Robolectric.buildActivity(BaseContainerActivity.class,
                    new Intent(context, BaseContainerActivity.class).putExtra("fragment_index", 0)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            list = (ListView) screen.findViewById(R.id.local_game_list);
            assertEquals(2, list.getAdapter().getCount());
            // The running row pauses from its button.
            row(list, "com.example.tilematch").findViewById(R.id.button).performClick();
        }
        waitFor(() -> DownloadManager.getTask("com.example.tilematch").app.getStatus() == 193
                && DownloadManager.downloadExecutor.getActiveCount() == 0);
        View doneRow = row(list, PKG);
        View pausedRow = row(list, "com.example.tilematch");
        assertEquals("Block Drop", ((TextView) doneRow.findViewById(R.id.app_name)).getText().toString());
        // The finished row has a button in state 6 and the paused row shows its progress area.
        assertEquals(6, ((AppListItemButton) doneRow.findViewById(R.id.button)).getState());
        assertEquals(View.VISIBLE, pausedRow.findViewById(R.id.progress_layout).getVisibility());

        // The paused row resumes from its button.
        AppListItemButton resume = (AppListItemButton) pausedRow.findViewById(R.id.button);
        assertEquals(4, resume.getState());
        resume.performClick();
        waitFor(() -> DownloadManager.getTask("com.example.tilematch").app.getStatus() == 200);

        // Delete one row, after the confirm dialog.
        row(list, PKG).findViewById(R.id.btn_delete_apk).performClick();
        // Deletion takes effect only after the dialog's positive button, and the task is removed
        // in the background, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> DownloadManager.getTask(PKG) == null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());

        // Edit mode, select all, delete the selection after the confirm dialog.
        screen.findViewById(R.id.tv_btn_right).performClick();
        // Select all picks the one remaining row, which the batch delete then removes after its
        // own confirm dialog.
        screen.findViewById(R.id.btn_batch_select_all).performClick();
        screen.findViewById(R.id.btn_batch_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> DownloadManager.getTaskList().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    static View row(ListView list, String pkg) {
        shadowOf(Looper.getMainLooper()).idle();
        // Without measure and layout the ListView has no child views, so rows could not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i shows the adapter item at the first visible position plus i.
            DownloadTask task = (DownloadTask) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (pkg.equals(task.app.getPackageName())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + pkg);
    }

    @Test
    public void probeFailureFallsBackAndServerErrorFails() {
        // The header lists a CDN host that does not answer: the game's own URL serves it.
        System.setProperty("gamebox.server.cdn", "http://cdn-down.example/");
        try {
            clickDownload(game(PKG, 12, SIZE));
            waitFor(() -> DownloadManager.getTask(PKG) != null && DownloadManager.getTask(PKG).app.getStatus() == 200);
        } finally {
            // Cleared in finally so a failed wait does not leave the unreachable host listed for
            // the next test.
            System.clearProperty("gamebox.server.cdn");
        }

        // A file the server does not have fails with its status, and is offered for retry.
        App missing = game("com.example.missing", 1, 1000);
        clickDownload(missing);
        waitFor(() -> DownloadManager.getTask("com.example.missing") != null
                && DownloadManager.getTask("com.example.missing").app.getStatus() == 404);
        waitFor(() -> recorded("com.example.missing", "fail"));
        AppListItemButton button = new AppListItemButton(activity, null);
        button.updateState(0, AppStatusHelper.getAppStatus(context, missing));
        // State 2 is what the button shows for the failed task, which can be retried.
        assertEquals(2, button.getState());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure notification is posted under id 220000, and its title ends with the failure
        // text for one game.
        assertTrue(shadowOf(nm).getNotification(220000).extras.getString(Notification.EXTRA_TITLE)
                .endsWith("1个游戏下载失败"));
    }

    @Test
    public void mobileNetworkAsksAndAFullDestinationIsRefused() {
        // Over a mobile network the user is asked first; confirming starts the download.
        network(ConnectivityManager.TYPE_MOBILE);
        App app = game(PKG, 12, SIZE);
        clickDownload(app);
        shadowOf(Looper.getMainLooper()).idle();
        // No task exists until the dialog is confirmed.
        assertNull(DownloadManager.getTask(PKG));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.download_mobile_notify),
                ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> DownloadManager.getTask(PKG) != null && DownloadManager.getTask(PKG).app.getStatus() == 200);

        // With the card full, the download is refused and the destination dialog offers only the
        // phone, which then takes it.
        network(ConnectivityManager.TYPE_WIFI);
        // Only the external directory is made full, so the cache directory still has room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 0, 0);
        clickDownload(game("com.example.tilematch", 7, 30120));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DownloadManager.getTask("com.example.tilematch"));
        // The refusal shows the space_not_enough2 toast and leaves a destination dialog open.
        assertEquals(context.getString(R.string.space_not_enough2), ShadowToast.getTextOfLatestToast());
        Dialog where = ShadowDialog.getLatestDialog();
        assertTrue(where.isShowing());
        assertTrue(where.findViewById(R.id.tv_phone_mem).isEnabled());
        // Only the phone memory choice is enabled, and clicking its row restarts the download
        // there.
        assertFalse(where.findViewById(R.id.tv_phone_sd).isEnabled());
        where.findViewById(R.id.rl_phone_mem).performClick();
        waitFor(() -> DownloadManager.getTask("com.example.tilematch") != null
                && DownloadManager.getTask("com.example.tilematch").app.getStatus() == 200);
        // The file ends up in the cache directory, the phone memory destination.
        assertEquals(context.getCacheDir(),
                new File(DownloadManager.getTask("com.example.tilematch").app.getSavePath()).getParentFile());
    }
}
