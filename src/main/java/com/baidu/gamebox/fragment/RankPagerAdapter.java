/*
 * Supplies the two ranking pages. The constructor creates both RankListFragment instances up
 * front, and getItem returns them by position from that list.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

final class RankPagerAdapter extends FragmentPagerAdapter {
    final RankFragment owner;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public RankPagerAdapter(RankFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
        // Rank type equals page index, so page 0 shows type 0 and page 1 shows type 1.
        for (int i = 0; i < 2; i++) {
            RankListFragment fragment = new RankListFragment();
            fragment.setRankType(i);
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        // Must match the two fragments built in the constructor. A larger count makes getItem(position)
        // throw.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
