/*
 * A tab's text view, styled through the vpiTabPageIndicatorStyle attribute, holding its pager
 * position in index, which TabClickListener reads through getIndex.
 */
package com.baidu.gamebox.ui.tab;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamebox.R;

final class TabView extends TextView {

	final TabPageIndicator indicator;
	int index;

	public TabView(TabPageIndicator indicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.indicator = indicator;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// limit the tab to the indicator's maximum width
		if ((this.indicator.maxTabWidth > 0) && (getMeasuredWidth() > this.indicator.maxTabWidth)) {
			// 1073741824 is MeasureSpec.EXACTLY (1 << 30). A tab first measured wider than a
			// positive maxTabWidth is measured again at exactly that width, and a maxTabWidth of 0
			// or less turns the cap off.
			int i = View.MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, 1073741824);
			super.onMeasure(i, heightMeasureSpec);
		}
	}

	public final int getIndex() {
		return this.index;
	}
}
