/*
 * Checks BottomBar's tab handling and its badge. A tap reports the tab index to the
 * PageChangedListener, which must itself call setCurrentTab to move the selection, and the badge
 * on the third tab shows only positive counts.
 */
package com.baidu.gamebox.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void aTapReportsItsIndexAndTheListenerMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BottomBar bar = new BottomBar(activity, null);
        // A one-element array, so the anonymous listener can write the reported index.
        final int[] reported = {-1};
        bar.setIndexListener(new PageChangedListener() {
            @Override
            public void onPageChanged(int i) {
                reported[0] = i;
                // The bar only reports the tap; the selection moves because the listener calls
                // setCurrentTab here.
                bar.setCurrentTab(i);
            }
        });

        bar.getChildAt(2).performClick();

        assertEquals(2, reported[0]);
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        // An index past the three tabs leaves the selection alone.
        bar.setSelectedIndex(5);
        assertTrue(bar.getChildAt(2).isSelected());
    }

    @Test
    public void theBadgeShowsAPositiveCountOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBar bar = new BottomBar(activity, null);
        TextView badge = (TextView) bar.getChildAt(2).findViewById(R.id.bottom_badge);

        bar.setBadgeCount(5);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());

        // A count of zero hides the badge with GONE, so it takes no space.
        bar.setBadgeCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
