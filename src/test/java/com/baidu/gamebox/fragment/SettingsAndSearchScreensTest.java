/*
 * Covers the settings screen under Robolectric. A checkbox value must survive destroying and
 * rebuilding the screen, and a disabled update reminder must keep the main screen from posting a
 * notification on tab 2. About and check-for-update must reach their screen and an update dialog
 * from GameServer, and without a network only a toast may appear. The last test, on the search
 * screen, checks that the official filter is saved in default preferences and included in
 * getSelectedFilters.
 */
package com.baidu.gamebox.fragment;

import static com.baidu.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.CheckBox;

import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.server.GameServer;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.dialog.UpdateDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndSearchScreensTest {

    /**
     * Flips the netchange checkbox, takes the screen through pause, stop and destroy, and expects
     * a new instance to show the flipped value, so the setting must be stored outside the
     * activity.
     */
    @Test
    public void settingSurvivesARestartOfTheScreen() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        CheckBox box = (CheckBox) first.get().findViewById(R.id.netchange_checkbox);
        boolean before = box.isChecked();
        box.performClick();
        first.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(!before, ((CheckBox) again.findViewById(R.id.netchange_checkbox)).isChecked());
    }

    @Test
    public void updateReminderOffKeepsTheMainScreenFromPostingIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox box = (CheckBox) settings.findViewById(R.id.gameupdate_checkbox);
        // The update reminder starts checked, and the click turns it off before the main screen is
        // built.
        assertTrue(box.isChecked());
        box.performClick();

        // Builds the main screen and selects tab 2; with the reminder off, the notification
        // manager must hold no notifications.
        Robolectric.buildActivity(GameBoxActivity.class).setup().get().onTabChanged(2);

        assertEquals(0, shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aboutOpensAndCheckForUpdateShowsTheServersNewerVersion() throws Exception {
        GameServer.start();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsAboutActivity.class.getName(), about.getComponent().getClassName());
        // Building the about screen from the captured intent checks that it sets up without error.
        Robolectric.buildActivity(SettingsAboutActivity.class, about).setup();

        activity.findViewById(R.id.checkupdate).performClick();
        // Passes once the latest dialog is an UpdateDialog that is showing, which means the
        // server's newer version was fetched.
        waitFor(15000, 0, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkForUpdateWithoutANetworkOnlySaysSo() throws Exception {
        // Each named static is reset: a list is emptied in place and any other value is set to
        // null.
        for (String name : new String[] {"pendingMessages", "currentMessage"}) {
            // The queue is static and outlives the looper of an earlier test.
            Field field = ToastQueue.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof List) {
                ((List<?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The network is removed after the screen is built, so the click sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.checkupdate).performClick();
        // Idling the main looper shows the queued toast before its text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.no_connection_toast), ShadowToast.getTextOfLatestToast());
        // Without a network, no update dialog may be the latest dialog.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
    }

    @Test
    public void searchFilterIsStoredAndGoesIntoTheQuery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        intent.putExtra("fragment_index", 4);
        BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);

        // Clicking the official filter must save search_filter_official as true and add the pair
        // (official, 1) to the selected filters.
        activity.findViewById(R.id.ll_app_official).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("search_filter_official", false));
        assertTrue(fragment.getSelectedFilters().contains(new Pair<String, String>("official", "1")));
    }
}
