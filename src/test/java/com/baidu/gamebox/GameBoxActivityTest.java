package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

        assertEquals(GameBoxActivity.TAB_MINE, activity.currentTab);
    }

    @Test
    public void backExitsOnlyOnTheSecondPress() {
        GameBoxActivity activity = Robolectric.buildActivity(GameBoxActivity.class).setup().get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
