/*
 * Checks that TabPageIndicator and a ViewPager stay in step in both directions: a tab click
 * changes the pager's page, and a page change moves the tab selection. The adapter supplies three
 * titled pages without creating any views, which is enough because only the titles and the current
 * item are used.
 */
package com.baidu.gamebox.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

    static final class TitledAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles run from page 0 to page 2, so the second tab's text shows which index it
            // belongs to.
            return "page " + position;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void aTabTapSwitchesThePageAndAPageChangeSelectsItsTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitledAdapter());
        TabPageIndicator indicator = new TabPageIndicator(activity, null);
        indicator.setViewPager(pager);
        // The indicator's first child holds one TextView per page, in pager order, and tab 0
        // starts selected.
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals("page 1", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        // Changing the page directly, not through a tab, must also clear the tab that was selected
        // before.
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }
}
