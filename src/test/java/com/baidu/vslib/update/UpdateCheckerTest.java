/*
 * Tests update checking end to end against the local GameServer, which is started once for the
 * class and stopped after the last test. Before each test, setUp clears two pieces of static
 * state, the DownloadManager singleton and UpdateChecker.dialog, and builds a fresh Activity.
 * check() then wires an UpdateChecker to that activity. The result is not ready when the call
 * returns, so each test polls with waitFor, for up to 15000 ms, for a dialog, a toast or a started
 * install intent. tearDown puts back Constants.CURRENT_BUILD_ID, which one test changes to look up
 * to date.
 */
package com.baidu.vslib.update;

import static com.baidu.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.UpdateInfoProvider;
import com.baidu.gamebox.server.GameServer;
import com.baidu.vslib.WidgetIds;
import com.baidu.vslib.download.DownloadManager;
import com.baidu.vslib.util.Constants;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Runs against GameServer (its hosts mapped to 127.0.0.1 through jdk.net.hosts.file). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateCheckerTest {

    private Activity activity;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance field through reflection stops a download manager made in
        // an earlier test from carrying over into this one.
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests find the shown dialog through this static field, so resetting it means any
        // non-null value must have come from this test's check.
        UpdateChecker.dialog = null;
    }

    @After
    public void tearDown() {
        // The build id is static and one test raises it, so it is put back to the app's own
        // version code after every test.
        Constants.CURRENT_BUILD_ID = Constants.appVersionCode;
    }

    private void check() {
        new UpdateChecker(activity, new UpdateInfoProvider(activity), new UpdateResources(activity)).checkForUpdate();
    }

    @Test
    public void newerVersionShowsTheDialogWithItsNotes() {
        check();
        waitFor(15000, 0, () -> UpdateChecker.dialog != null && UpdateChecker.dialog.isShowing());
        String notes = ((TextView) UpdateChecker.dialog.findViewById(WidgetIds.messageView)).getText().toString();
        // The notes are expected to carry the version string and the release-note line that
        // GameServer serves.
        assertTrue(notes, notes.contains("1.1"));
        assertTrue(notes, notes.contains("Faster lists"));
    }

    @Test
    public void noNewerVersionSaysSo() {
        // A build id of 1000 makes the served version not newer, so the checker should report up
        // to date rather than offer a download.
        Constants.CURRENT_BUILD_ID = 1000;
        check();
        waitFor(15000, 0, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.vslib_up_to_date), ShadowToast.getTextOfLatestToast());
        // Because setUp nulled the field, this shows that no update dialog was built on the
        // up-to-date path.
        assertTrue(UpdateChecker.dialog == null);
    }

    @Test
    public void acceptingDownloadsTheApkAndOpensTheInstaller() {
        check();
        waitFor(15000, 0, () -> UpdateChecker.dialog != null && UpdateChecker.dialog.isShowing());
        UpdateChecker.dialog.findViewById(WidgetIds.positiveButton).performClick();
        // A one-element array lets the lambda below hand the matching intent back, since a lambda
        // cannot assign a local variable.
        final Intent[] install = new Intent[1];
        waitFor(15000, 0, () -> {
            Intent next;
            // getNextStartedActivity removes each intent it returns, so every poll drains the
            // whole queue and keeps only the one that opens the downloaded APK.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if ("application/vnd.android.package-archive".equals(next.getType())
                        && next.getData().getPath().endsWith("GameBox.apk")) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        File apk = new File(install[0].getData().getPath());
        // A non-empty file at the intent's path shows that the APK was written out before the
        // installer was opened.
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
    }
}
