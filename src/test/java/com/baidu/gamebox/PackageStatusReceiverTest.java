/*
 * Checks how PackageStatusReceiver reacts to package added and removed broadcasts for a game on
 * the bundled top-games list. Each test puts the package on Robolectric's package manager, or
 * takes it off, and then delivers the broadcast straight to a new receiver. It reads the outcome
 * from LocalDbManager's user-app cache and from a listener registered with AppManager. setUp and
 * tearDown wrap every test with the provider, the top-games cache and the listener, because
 * AppManager and TopGameCache keep static state between tests.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.listener.AppChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageStatusReceiverTest {

    private static final String PKG = "com.example.blockdrop";

    /**
     * Holds "package:status" strings in arrival order, so a test can check both which
     * notifications came and their sequence.
     */
    private final List<String> changes = new ArrayList<String>();
    private final AppChangeListener listener = new AppChangeListener() {
        @Override
        public void onAppStatusChanged(String packageName, int status) {
            changes.add(packageName + ":" + status);
        }
    };
    private Application app;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        app = RuntimeEnvironment.getApplication();
        // The bundled top-games list decides which installed packages count as games.
        TopGameCache.init(app);
        AppManager.addStatusListener(listener);
    }

    @After
    public void tearDown() {
        AppManager.removeStatusListener(listener);
        TopGameCache.reset();
    }

    /**
     * Package broadcasts name their package in a "package:" data URI, and this helper builds that
     * URI for PKG.
     */
    private static Intent broadcast(String action) {
        return new Intent(action, Uri.parse("package:" + PKG));
    }

    @Test
    public void installedGameIsRecordedAndRemovalClearsIt() {
        // The label the cache later reports is the one given here, so the package must be on the
        // package manager before the added broadcast.
        TestSupport.install(PKG, "Block Drop", "1.2.0", 12);

        new PackageStatusReceiver().onReceive(app, broadcast(Intent.ACTION_PACKAGE_ADDED));

        assertTrue(LocalDbManager.getUserAppCache().containsKey(PKG));
        assertEquals("Block Drop", LocalDbManager.getUserAppCache().get(PKG).getAppLabel());

        // The package leaves the package manager first, as it would before the system sends the
        // removed broadcast.
        shadowOf(app.getPackageManager()).removePackage(PKG);
        new PackageStatusReceiver().onReceive(app, broadcast(Intent.ACTION_PACKAGE_REMOVED));

        assertFalse(LocalDbManager.getUserAppCache().containsKey(PKG));
        // The listener gets status 1 after the added broadcast and status 2 after the removed one,
        // with no other notification between them.
        assertEquals(2, changes.size());
        assertEquals(PKG + ":1", changes.get(0));
        assertEquals(PKG + ":2", changes.get(1));
    }

    @Test
    public void gameInstalledAfterTheMainScreenClosedIsStillRecorded() {
        // GameBoxActivity.onDestroy resets the top-games list.
        TopGameHelper.reset();
        // A step of 0 runs only the looper tasks that are due, and the loop waits up to 10 s of
        // real time until the registry gives back a games list again.
        TestSupport.waitFor(10000, 0, () -> TopGameRegistry.getInstance().getGames(true) != null);
        TestSupport.install(PKG, "Block Drop", "1.2.0", 12);

        new PackageStatusReceiver().onReceive(app, broadcast(Intent.ACTION_PACKAGE_ADDED));

        assertTrue(LocalDbManager.getUserAppCache().containsKey(PKG));
    }
}
