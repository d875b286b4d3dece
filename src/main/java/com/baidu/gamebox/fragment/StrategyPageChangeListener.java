/*
 * Handles page switches in the detail pager. Landing on page 1, the comments page, passes the
 * known gameId to commentSection. Every switch hides the soft keyboard and moves focus to the
 * title text.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.baidu.gamebox.listener.CommonUtils;

final class StrategyPageChangeListener implements ViewPager.OnPageChangeListener {

	final GameDetailFragment fragment;
	
	StrategyPageChangeListener(GameDetailFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// An empty gameId is skipped. Once the detail loads, onDetailLoaded passes the id itself
		// if page 1 is already showing.
		if (position == 1 && !TextUtils.isEmpty(fragment.gameId)) {
			fragment.commentSection.setGameId(fragment.gameId);
		}
		CommonUtils.hideSoftInput(fragment.getActivity());
		if (fragment.titleText != null) {
			fragment.titleText.setFocusable(true);
			fragment.titleText.requestFocus();
			fragment.titleText.setFocusableInTouchMode(true);
			fragment.titleText.requestFocusFromTouch();
		}
	}

}
