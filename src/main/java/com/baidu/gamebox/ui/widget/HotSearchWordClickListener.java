/*
 * Forwards a click on a hot search word view to the owning view's item click listener. Nothing
 * happens if that listener is unset.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * click listener for HotSearchWordView
 */
final class HotSearchWordClickListener implements View.OnClickListener {
	final HotSearchWordView hotSearchWordView;
	final String tag;
	
	HotSearchWordClickListener(HotSearchWordView hotSearchWordView, String tag) {
		this.hotSearchWordView = hotSearchWordView;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		if (hotSearchWordView.itemClickListener != null) {
			hotSearchWordView.itemClickListener.onItemViewClicked(v);
		}
	}
}
