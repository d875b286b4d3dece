/*
 * Checks the status code that AppStatusHelper.getAppStatus gives a server-side App by comparing it
 * with the locally recorded games. setUp registers the provider and clears LocalDbManager's
 * in-memory caches so no earlier test's records remain. It then inserts one installed game at
 * version 10. Each test asks about a single server entry.
 */
package com.baidu.gamebox.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.db.GameBoxProvider;
import com.baidu.gamebox.db.LocalGameEntry;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStatusHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        LocalDbManager.clearCaches();
        // one installed game, version 10, as the startup scan records it
        LocalGameEntry entry = new LocalGameEntry();
        entry.setPackageName("com.example.game");
        entry.setAppLabel("Game");
        entry.setVersionCode(10);
        entry.setVersionName("1.0");
        entry.setAppType(1);
        LocalDbManager.insertAppRecords(context, Collections.singletonList(entry));
    }

    /**
     * Sets only the package, the name "Game" (equal to the recorded label) and the version code.
     */
    private static App server(String pkg, int versionCode) {
        App app = new App();
        app.setPackageName(pkg);
        app.setName("Game");
        app.setVersionCode(versionCode);
        return app;
    }

    @Test
    public void installedSameVersionOpens() {
        // The same package and version code 10 as the record gives 6. The other tests get 7 for
        // version 12, 1 for an unknown package and -1 for a null package.
        assertEquals(6, AppStatusHelper.getAppStatus(context, server("com.example.game", 10)));
    }

    @Test
    public void newerServerVersionIsAnUpdate() {
        assertEquals(7, AppStatusHelper.getAppStatus(context, server("com.example.game", 12)));
    }

    @Test
    public void notInstalledIsDownload() {
        assertEquals(1, AppStatusHelper.getAppStatus(context, server("com.example.absent", 10)));
    }

    @Test
    public void noPackageNameIsUnusable() {
        assertEquals(-1, AppStatusHelper.getAppStatus(context, server(null, 10)));
    }
}
