/*
 * Robolectric tests of GameBoxActivity's navigation. A notification index extra on a cold start
 * selects the mine tab. The title-bar buttons and popup menu items must start the expected screens
 * with the expected extras, and each started screen must open without finishing. Back finishes the
 * activity only on the second press.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.fragment.DownloadListActivity;
import com.baidu.gamebox.fragment.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameBoxActivityTest {

    @Test
    public void notificationExtraTakesItsPathOnAColdStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameBoxActivity.class);
        intent.putExtra("index", IntentExtras.TAB_NOTIFICATION);

        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class, intent).setup().get();

        // currentTab is read directly, so the assertion covers the tab chosen during setup.
        assertEquals(GameBoxActivity.TAB_MINE, activity.currentTab);
    }

    @Test
    public void titleBarButtonsOpenSearchDownloadsAndTheMenusScreens() {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();

        activity.findViewById(R.id.titlebar_search).performClick();
        // Search opens the container with fragment_index 4. The default of -1 makes a missing
        // extra fail.
        assertEquals(4, opened(activity, BaseContainerActivity.class).getIntExtra("fragment_index", -1));
        activity.findViewById(R.id.title_button_extra).performClick();
        opened(activity, DownloadListActivity.class);

        int[] items = {R.id.feedback, R.id.business, R.id.settings};
        // For i = 0 and 1 (feedback, business) the container opens with type equal to i. For
        // settings SettingActivity opens without a type, so the default -1 comes back.
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(R.id.title_button_right).performClick();
            assertTrue(activity.popupMenu.isShowing());
            activity.popupMenu.getContentView().findViewById(items[i]).performClick();
            Intent next = opened(activity, i < 2 ? BaseContainerActivity.class : SettingActivity.class);
            assertEquals(i < 2 ? i : -1, next.getIntExtra("type", -1));
            activity.popupMenu.dismiss();
            // Reset together with the dismiss, so the next pass's click finds no recent dismissal
            // recorded.
            activity.lastMenuDismissTime = 0;
        }
    }

    /** Asserts that the next started activity is of the given class and that it opens. */
    private static Intent opened(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(type, next).setup().get().isFinishing());
        return next;
    }

    @Test
    public void backExitsOnlyOnTheSecondPress() {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();

        // The first press leaves the activity running. Only the second, with no time advanced
        // between them, finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
