/*
 * Exercises GameBoxProvider through the application's ContentResolver and through LocalDbManager.
 * It covers insert, query, update and delete of local game rows, a batch whose failure must undo
 * its earlier operations, and the favourites calls that store an App under its app id. setUp
 * registers the provider under its authority before each test so the resolver can reach it.
 */
package com.baidu.gamebox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.app.App;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameBoxProviderTest {

    private GameBoxProvider provider;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        provider = Robolectric.setupContentProvider(GameBoxProvider.class, "com.baidu.gamebox.db.provider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds the row values through LocalGameEntry.buildAppValues, with version code 5 on every
     * row.
     */
    private static ContentValues game(String pkg, String label) {
        LocalGameEntry entry = new LocalGameEntry();
        entry.setPackageName(pkg);
        entry.setAppLabel(label);
        entry.setVersionCode(5);
        return entry.buildAppValues();
    }

    /**
     * Counts the rows for a URI and selection, passing null rather than an empty array when there
     * are no args. The finally block closes the cursor even if getCount throws.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor c = resolver.query(uri, new String[] {"pkg_name"}, selection, args.length == 0 ? null : args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void localGameInsertQueryUpdateDelete() {
        // insert returns the new row's URI, and the test then queries that URI to read back just
        // that row.
        Uri row = resolver.insert(LocalGameColumns.CONTENT_URI, game("com.example.game", "Game"));
        assertNotNull(row);
        resolver.insert(LocalGameColumns.CONTENT_URI, game("com.example.other", "Other"));

        Cursor c = resolver.query(row, new String[] {"pkg_name", "app_label", "app_version_code"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("com.example.game", c.getString(0));
        assertEquals("Game", c.getString(1));
        assertEquals(5, c.getInt(2));
        c.close();
        // the row id is ANDed onto the caller's selection
        assertEquals(0, count(row, "pkg_name=?", "com.example.other"));

        ContentValues values = new ContentValues();
        values.put("app_label", "Game HD");
        // update and delete return the number of rows they affect, which is 1 each for the single
        // matching package.
        assertEquals(1, resolver.update(LocalGameColumns.CONTENT_URI, values, "pkg_name=?",
                new String[] {"com.example.game"}));
        assertEquals(1, resolver.delete(LocalGameColumns.CONTENT_URI, "pkg_name=?",
                new String[] {"com.example.game"}));
        // Only "com.example.other" remains after the delete.
        assertEquals(1, count(LocalGameColumns.CONTENT_URI, null));
    }

    @Test
    public void failedBatchLeavesNothingBehind() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(LocalGameColumns.CONTENT_URI)
                .withValues(game("com.example.game", "Game")).build());
        // No row has this package, so the expected count of 1 cannot be met and the batch throws
        // OperationApplicationException.
        ops.add(ContentProviderOperation.newDelete(LocalGameColumns.CONTENT_URI)
                .withSelection("pkg_name=?", new String[] {"com.example.absent"})
                .withExpectedCount(1).build());
        try {
            provider.applyBatch(ops);
            fail("expected count not met");
        } catch (OperationApplicationException expected) {
            // rolled back
        }
        // The row added by the first operation must be undone as well, leaving the table empty.
        assertEquals(0, count(LocalGameColumns.CONTENT_URI, null));
    }

    @Test
    public void favouritesAddFindListRemove() {
        App app = new App();
        app.setAppId("100");
        app.setApkId("200");
        app.setAppName("Game");
        app.setPackageName("com.example.game");
        app.setVersionCode(3);
        app.setDownloadUrl("http://dl.example/game.apk");

        assertFalse(LocalDbManager.hasAppInfo("100"));
        // insertAppRecord returns a positive value on success, and hasAppInfo finds the app by the
        // id set with setAppId.
        assertTrue(LocalDbManager.insertAppRecord(app) > 0);
        assertTrue(LocalDbManager.hasAppInfo("100"));

        ArrayList<App> favourites = LocalDbManager.getAllAppInfos();
        assertEquals(1, favourites.size());
        assertEquals("com.example.game", favourites.get(0).getPackageName());
        assertEquals("200", favourites.get(0).getApkId());
        assertEquals(3, favourites.get(0).getVersionCode());

        // deleteAppInfo returns true when a row is removed and false once nothing is left to
        // delete.
        assertTrue(LocalDbManager.deleteAppInfo(app));
        assertFalse(LocalDbManager.hasAppInfo("100"));
        assertFalse(LocalDbManager.deleteAppInfo(app));
    }
}
