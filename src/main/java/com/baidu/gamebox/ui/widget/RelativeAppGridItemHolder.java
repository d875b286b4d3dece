package com.baidu.gamebox.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one entry in {@link RelativeAppGridAdapter}
 */
final class RelativeAppGridItemHolder {
	/**
	 * Holds the icon and title views of one grid cell, kept as the item view's tag.
	 */
	final RelativeAppGridAdapter adapter;
	ImageView iconView;
	TextView titleView;
	
	RelativeAppGridItemHolder(RelativeAppGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
