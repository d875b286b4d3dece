/*
 * On click, gives the grid's adapter the grid's current apps list again; setApps notifies
 * observers, so the grid redraws.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * resets the adapter data of the grid when clicked
 */
final class RelativeAppGridViewClickListener implements View.OnClickListener {
	final RelativeAppGridView relativeAppGridView;
	
	RelativeAppGridViewClickListener(RelativeAppGridView relativeAppGridView) {
		this.relativeAppGridView = relativeAppGridView;
	}

	@Override
	public final void onClick(View v) {
		relativeAppGridView.adapter.setApps(relativeAppGridView.apps);
	}
}
