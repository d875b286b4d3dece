/*
 * Checks that pausing a download through AppListItemButton reports the action to the local
 * GameServer. The button is put in its downloading state and its start action runs. The test then
 * polls the server's recorded mobilerecord requests for this package until one arrives or ten
 * seconds pass, and checks its action and game id.
 */
package com.baidu.gamebox.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.server.GameServer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionStatisticsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @Test
    public void pausingADownloadSendsTheActionToTheStatisticsServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App app = new App();
        app.setAppId("25");
        app.setPackageName("com.example.pausedgame");
        app.setName("Paused Game");
        app.setDownloadUrl("http://cdn.example/app/com.example.pausedgame-3.apk");
        AppListItemButton button = new AppListItemButton(activity, null);
        // Status 11 (downloading) offers pause.
        button.updateState(0, 11);
        // The button must answer 1 in this state, and the report sent afterwards must name the
        // pause action.
        assertEquals(1, button.startActionForApp(app, "list"));

        long end = System.currentTimeMillis() + 10000;
        Map<String, String> sent = null;
        while (sent == null) {
            // Fails once ten seconds pass with no matching request, instead of looping forever.
            assertTrue("no statistics sent", System.currentTimeMillis() < end);
            // The main looper is idled each turn so that work the button posted there can run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // All recorded requests are scanned each turn and only this package's are taken, so
            // records from other tests on the shared server are ignored.
            for (Map<String, String> p : GameServer.received("mobilerecord")) {
                if ("com.example.pausedgame".equals(p.get("package_name"))) {
                    sent = p;
                }
            }
        }
        assertEquals("pause", sent.get("action"));
        assertEquals("25", sent.get("game_id"));
    }
}
