package com.baidu.gamebox.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Two pages, with rank types 0 and 1, created once and held for the adapter's lifetime.
 */
final class RankPagerAdapter extends android.support.v4.app.r {
    final RankFragment owner;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public RankPagerAdapter(RankFragment owner, android.support.v4.app.l fm) {
        super(fm);
        this.owner = owner;
        for (int i = 0; i < 2; i++) {
            RankListFragment fragment = new RankListFragment();
            fragment.setRankType(i);
            fragments.add(fragment);
        }
    }

    @Override
    public int b() {
        // Must match the two fragments built in the constructor. A larger count makes a(position)
        // throw.
        return 2;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }
}
