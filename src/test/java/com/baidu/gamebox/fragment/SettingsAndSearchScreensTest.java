package com.baidu.gamebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.CheckBox;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndSearchScreensTest {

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
    public void searchFilterIsStoredAndGoesIntoTheQuery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        intent.putExtra("fragment_index", 4);
        BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);

        activity.findViewById(R.id.ll_app_official).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("search_filter_official", false));
        assertTrue(fragment.getSelectedFilters().contains(new Pair<String, String>("official", "1")));
    }
}
