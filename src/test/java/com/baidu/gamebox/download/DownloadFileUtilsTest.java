/*
 * Checks how DownloadFileUtils.generateDownloadFile picks a file path in the application's cache
 * directory, using the name helper, which fixes every argument except the URL, headers and type.
 * The name comes from a quoted Content-Disposition filename, then Content-Location, then the URL's
 * last segment, with a number placed before the extension. A path that already exists gets another
 * number, and a URL with no last segment gets a digest-based name. Low or unmounted storage is
 * refused with a StorageException code.
 */
package com.baidu.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;

import com.baidu.gamebox.util.Md5Util;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileUtilsTest {
    private static final String APK = "application/vnd.android.package-archive";

    private Context context;
    private File dir;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dir = context.getCacheDir();
        // Every block is free and available, so the space check passes unless a test registers
        // smaller numbers.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
    }

    private String name(String url, String disposition, String location, String mimeType)
            throws StorageException {
        // Each call gets a fresh DownloadInfo, null after the URL, and the same 1 and 100.
        return DownloadFileUtils.generateDownloadFile(new DownloadInfo(), context, url, null,
                disposition, location, mimeType, 1, 100);
    }

    @Test
    public void nameComesFromDispositionThenLocationThenUrl() throws StorageException {
        String url = "http://cdn.example/game/com.game.a-3.apk";
        // The directory part of the quoted name is dropped, so "dl/Race.apk" gives Race, then -1,
        // then .apk, and the Content-Location name is not used.
        assertEquals(new File(dir, "Race-1.apk").getPath(),
                name(url, "attachment; filename=\"dl/Race.apk\"", "/files/loc.apk", APK));
        // An unquoted name does not match the attachment form, so Content-Location is used.
        assertEquals(new File(dir, "loc-1.apk").getPath(),
                name(url, "attachment; filename=Race.apk", "/files/loc.apk", APK));
        // With no headers the URL's last segment is used whole, and the number goes before the
        // final extension, so com.game.a-3.apk becomes com.game.a-3-1.apk.
        assertEquals(new File(dir, "com.game.a-3-1.apk").getPath(), name(url, null, null, APK));
        // A name whose extension does not fit the type gets the type's extension.
        assertEquals(new File(dir, "setup-1.apk").getPath(),
                name("http://cdn.example/setup.bin", null, null, APK));
    }

    @Test
    public void takenNameGetsAnotherNumberAndNamelessUrlGetsItsDigest() throws StorageException,
            IOException {
        String url = "http://cdn.example/game/a.apk";
        String first = name(url, null, null, APK);
        // Creating the first path on disk is what makes the second call choose a different number.
        assertTrue(new File(first).createNewFile());
        String second = name(url, null, null, APK);
        assertTrue(second, second.matches(".*/a-\\d+\\.apk") && !second.equals(first));

        // The URL ends in a slash, so there is no segment to name the file from, and text/plain
        // supplies the .txt ending checked below.
        String nameless = new File(name("http://cdn.example/get/", null, null, "text/plain")).getName();
        assertTrue(nameless, nameless.startsWith(Md5Util.md5("http://cdn.example/get/") + "_")
                && nameless.endsWith(".txt"));
    }

    @Test
    public void fullOrMissingStorageIsRefusedWithItsCode() {
        // Only the four reserved blocks are free.
        ShadowStatFs.registerStats(dir, 1000, 4, 4);
        try {
            name("http://cdn.example/game/a.apk", null, null, APK);
            fail();
        } catch (StorageException e) {
            assertEquals(488, e.errorCode);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            // Unlike name(), this call passes 0 in place of 1, and the storage state is now
            // unmounted.
            DownloadFileUtils.generateDownloadFile(new DownloadInfo(), context,
                    "http://cdn.example/game/a.apk", null, null, null, APK, 0, 100);
            fail();
        } catch (StorageException e) {
            assertEquals(487, e.errorCode);
        }
    }
}
