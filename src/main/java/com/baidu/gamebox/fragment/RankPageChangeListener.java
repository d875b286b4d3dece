/*
 * Keeps the tab strip in step with swipes. When the pager selects a page, the owner's tab widget
 * selects the same index; scroll offsets and scroll state are ignored.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.view.ViewPager;

final class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final RankFragment owner;

    RankPageChangeListener(RankFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
            
    }

    @Override
    public void onPageSelected(int position) {
        owner.tabWidget.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
            
    }
}
