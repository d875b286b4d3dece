/*
 * Pager adapter over an ordered list of BaseFragment pages: addFragment appends each fragment
 * once, in call order, and the pager reads pages and titles by index from that list.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

    protected List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public final void addFragment(BaseFragment fragment) {
        if (null == fragment) {
            return;
        }
        // contains uses equals, so adding the same fragment again keeps its first position; null
        // is ignored above.
        if (!this.fragments.contains(fragment)) {
            this.fragments.add(fragment);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Out-of-range positions give null here, and an empty title below, rather than throwing.
        return (0 <= position && position < fragments.size()) ? fragments.get(position) : null;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (0 <= position && position < fragments.size()) ? fragments.get(position).getTitle() : "";
    }

    public final void clearFragments(){
    	if(fragments != null){
    		fragments.clear();
    	}
    }
}
