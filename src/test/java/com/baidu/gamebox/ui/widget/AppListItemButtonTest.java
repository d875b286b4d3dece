package com.baidu.gamebox.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListItemButtonTest {

    @Test
    public void aStatusPicksTheStateAndItsLook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppListItemButton button = new AppListItemButton(activity, null);
        TextView label = (TextView) button.findViewById(R.id.item_button_text);

        // Status 9 (downloaded) offers install, on the install look without a divider.
        button.updateState(0, 9);
        assertEquals(6, button.getState());
        assertEquals(activity.getString(R.string.action_install), label.getText().toString());
        assertEquals(View.INVISIBLE, button.findViewById(R.id.divider).getVisibility());

        // An installed app (6) opens with type 0 and uninstalls with type 1; the divider is back.
        button.updateState(0, 6);
        assertEquals(5, button.getState());
        assertEquals(View.VISIBLE, button.findViewById(R.id.divider).getVisibility());
        button.updateState(1, 6);
        assertEquals(7, button.getState());
        assertEquals(activity.getString(R.string.action_uninstall), label.getText().toString());

        // An unknown status keeps the state.
        button.updateState(0, 99);
        assertEquals(7, button.getState());
    }
}
