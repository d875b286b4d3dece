/*
 * Pager adapter that serves an ordered list of BaseFragment pages; the pager's position indexes
 * that list, and each page supplies its own tab title.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class GameTabsAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> pages = new ArrayList<BaseFragment>();
	private Context context;
	  final GameTabsFragment owner;

	public GameTabsAdapter( GameTabsFragment owner, Context context, FragmentManager fm) {
		super(fm);
		this.owner = owner;
		this.context = context;
	}

	public final void addFragment(BaseFragment paramFragment) {
		// Null fragments and fragments already present are ignored, so each page appears once and
		// the count grows only with distinct pages.
		if ((paramFragment != null) && (!this.pages.contains(paramFragment)))
			this.pages.add(paramFragment);
	}

	@Override
	public final Fragment getItem(int paramInt) {
		// Out-of-range positions yield null instead of throwing.
		if ((paramInt >= 0) && (paramInt < this.pages.size())) {
			BaseFragment localBaseFragment = this.pages.get(paramInt);
			return localBaseFragment;
		}
		return null;
	}

	@Override
	public final int getCount() {
		return this.pages.size();
	}

	@Override
	public final CharSequence getPageTitle(int paramInt) {
		if ((paramInt >= 0) && (paramInt < this.pages.size())) {
			BaseFragment localBaseFragment = this.pages.get(paramInt);
			return localBaseFragment.getTitle();
		}
		// An out-of-range position gets an empty title rather than null.
		return "";
	}
}
