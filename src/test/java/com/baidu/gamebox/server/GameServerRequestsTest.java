/*
 * Runs the home page and search loaders through RequestManager against a local GameServer that is
 * started once for the class, then checks the parsed items, the side lists and the cached copy.
 * The helper load starts a loader and pumps the main looper until getLastLoadTime turns
 * non-negative or ten seconds pass, because the loader's worker waits for the main looper to apply
 * the page before the load counts as done.
 */
package com.baidu.gamebox.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.gamebox.fragment.HomePageLoader;
import com.baidu.gamebox.fragment.SearchResultLoader;
import com.baidu.gamebox.model.AppSearchData;
import com.baidu.gamebox.request.BaseListTask;
import com.baidu.gamebox.request.RequestManager;
import com.baidu.gamebox.util.MessageHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list requests of the home page and of a search, sent by the app's own loaders to the
 * local GameServer (hosts mapped by jdk.net.hosts.file) and parsed by them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServerRequestsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    /**
     * On timeout this returns silently, so a loader that never finished fails later in the
     * caller's asserts instead of here.
     */
    private static void load(Context context, BaseListTask<?> loader) throws InterruptedException {
        // start must report that it took the request, or the test fails at once.
        assertTrue(RequestManager.getInstance().start(context, loader));
        long end = System.currentTimeMillis() + 10000;
        // the loader's worker waits until the main looper has applied the page
        while (loader.getLastLoadTime() < 0 && System.currentTimeMillis() < end) {
            // The 20 ms sleep between idles gives the worker thread time to post its page.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void recommendListComesBackInTheDataFileOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomePageLoader loader = new HomePageLoader(context, new MessageHost());
        load(context, loader);

        // These counts and names follow the server's data file order: 20 items in the first page,
        // 3 lunbo entries, 5 categories, and at least six focus slider entries, since index 5 is
        // read.
        assertEquals(20, loader.getSize());
        assertEquals("Block Drop", loader.getItems().get(0).getName());
        assertEquals("com.example.turborally", loader.getItems().get(1).getPackageName());
        assertEquals(3, loader.getLunboList().size());
        assertEquals(5, loader.getCategoryList().size());
        assertEquals("1-2-9", loader.getFocusSliderList().get(5).getCategory());
        assertTrue(loader.hasMore());

        // the page saved to files/last_request reads back as it came, Chinese titles too
        HomePageLoader cached = new HomePageLoader(context, new MessageHost());
        // The new loader sends no request. loadCachedData must report success, and the sixth
        // slider's name checks that non-ASCII text survived the write and the read.
        assertTrue(cached.loadCachedData());
        assertEquals("开服", cached.getFocusSliderList().get(5).getName());
    }

    @Test
    public void searchMatchesTheWord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchResultLoader loader = new SearchResultLoader(context, new MessageHost(), "rally");
        load(context, loader);

        assertEquals(1, loader.getSize());
        // The cast relies on the search loader's items being AppSearchData.
        AppSearchData found = (AppSearchData) loader.getItems().get(0);
        assertEquals("Turbo Rally", found.getName());
        assertEquals("1005", found.getId());
    }
}
