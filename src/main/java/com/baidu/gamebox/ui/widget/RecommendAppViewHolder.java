/*
 * Plain container for the views of one item in RecommendAppView, along with the item's position
 * and package name and a reference back to the owning view. It has no behavior of its own, and its
 * package-private fields are filled in and read directly by code in this package.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one item in {@link RecommendAppView}
 */
public final class RecommendAppViewHolder {
	final RecommendAppView recommendAppView;
	View bottomView;
	FrameLayout bannerLayout;
	ImageView iconView;
	LinearLayout infoLayout;
	TextView tagView;
	TextView nameView;
	RateView rateView;
	ImageView starView;
	TextView descView;
	AppListItemButton actionButton;
	TextView sizeView;
	TextView countView;
	TextView categoryView;
	ImageView arrowView;
	View dividerView;
	ImageView cornerTagView;
	TextView titleView;
	TextView countInfoView;
	TextView detailView;
	TextView extraInfoView;
	TextView introView;
	View topHalfView;
	View itemView;
	FrameLayout bottomLayout;
	LinearLayout bodyLayout;
	int position;
	String packageName;

	public RecommendAppViewHolder(RecommendAppView recommendAppView) {
		this.recommendAppView = recommendAppView;
	}
}
