/*
 * Click handler for tab views: it moves the indicator's pager to the tapped tab's index and
 * refreshes the tabs. When the tab differs from the previous page, it passes "CLICK" and a label
 * for index 0, 1 or 2 to com.baidu.mobstat.b.a; other indices send nothing.
 */
package com.baidu.gamebox.ui.tab;

import android.text.TextUtils;
import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onClick(View v) {
		TabView tabView = (TabView) v;
		
		// Read before setCurrentItem, which would otherwise make old equal target.
		int old = this.indicator.pager.getCurrentItem();
		int target = tabView.getIndex();
		this.indicator.pager.setCurrentItem(target);
		this.indicator.updateTabs();
		
		if (old == target) {
			if (this.indicator.selectionListener != null) {
				TabSelectionListener listener = this.indicator.selectionListener;
			}
		}

		// report switches to another tab
		if (old != target) {
			String numberString = "";
			if (target == 0) {
				numberString = "recommend_page";
			} else if (target == 1) {
				numberString = "category_page";
			} else if (target == 2) {
				numberString = "rank_page";
			}
			if (!TextUtils.isEmpty(numberString)) {
				com.baidu.mobstat.b.a(this.indicator.getContext(), "CLICK", numberString);
			}
		}
	}
}
