/*
 * Click listener that asks its HotSearchWordView to reload its hot search words by calling
 * refresh.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * listener to refresh HotSearchWordView
 */
final class HotSearchWordRefreshListener implements View.OnClickListener{
	final HotSearchWordView hotSearchWordView;
	
	HotSearchWordRefreshListener(HotSearchWordView hotSearchWordView) {
		this.hotSearchWordView = hotSearchWordView;
	}

	@Override
	public final void onClick(View v) {
		hotSearchWordView.refresh();
	}
}
