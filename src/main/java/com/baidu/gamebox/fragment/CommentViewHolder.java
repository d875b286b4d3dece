/*
 * Holds one comment row's rating view and two text views, so getView skips repeated lookups.
 */
package com.baidu.gamebox.fragment;

import android.widget.TextView;

import com.baidu.gamebox.ui.widget.RateView;

final class CommentViewHolder {
	final CommentFragment fragment;
	
	CommentViewHolder(CommentFragment fragment){
		this.fragment=fragment;
	}
	
	RateView rateView;
	TextView titleText;
	TextView infoText;
}
