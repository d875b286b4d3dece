/*
 * Checks that TopGameCache.init builds its game list from the bundled entries plus an optional
 * "extra_topgame" file in the app's private files. It also checks how hasGameVersion and
 * checkVersion answer for listed and unlisted packages. tearDown resets the static cache so the
 * next init starts from nothing.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopGameCacheTest {

    @After
    public void tearDown() {
        TopGameCache.reset();
    }

    @Test
    public void bundledListDecidesWhichAppsAreGames() {
        TopGameCache.init(RuntimeEnvironment.getApplication());

        // The bundled entries carry no label, so any installed label matches.
        assertTrue(TopGameCache.hasGameVersion("com.example.blockdrop", "Block Drop"));
        // checkVersion gives 1 for a listed package and 0 for a package on neither list.
        assertEquals(1, TopGameCache.checkVersion("com.example.mahjongtime", "Mahjong Time"));
        assertEquals(0, TopGameCache.checkVersion("com.example.notagame", "Not A Game"));
    }

    @Test
    public void extraListAddsGamesToTheBundledOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is written before init, because the test expects init to read it. Each line
        // holds three fields separated by semicolons, starting with the package and the label.
        FileOutputStream out = context.openFileOutput("extra_topgame", Context.MODE_PRIVATE);
        out.write("com.example.homebrew;Homebrew;12.7\n".getBytes("UTF-8"));
        out.close();

        TopGameCache.init(context);

        // This extra entry does carry a label. "homebrew" matching "Homebrew" shows the label
        // comparison ignores case, and "Other App" is refused.
        assertTrue(TopGameCache.hasGameVersion("com.example.homebrew", "homebrew"));
        assertFalse(TopGameCache.hasGameVersion("com.example.homebrew", "Other App"));
        assertTrue(TopGameCache.hasGameVersion("com.example.skyraid", "Sky Raid"));
    }
}
