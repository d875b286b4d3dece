package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * listener for clicking an item 
 */
public interface OnItemViewClickListener {
	/**
	 * Receives the clicked view, not a position.
	 */
	void onItemViewClicked(View v);
}
