/*
 * Reports a click on one image of a ScrollImageView as a page selection. The position is fixed
 * when the listener is made, and the view's listener is used without a null check, so it must be
 * set before any click.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * listener for the ScrollImageView
 */
final class ScrollImageViewClickListener implements View.OnClickListener {
	final ScrollImageView scrollImageView;
	final int position;
	
	ScrollImageViewClickListener(ScrollImageView scrollImageView, int position) {
		this.scrollImageView = scrollImageView;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		scrollImageView.listener.onPageSelected(position);
	}
}
