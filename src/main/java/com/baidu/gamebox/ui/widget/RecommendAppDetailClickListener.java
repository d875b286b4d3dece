/*
 * Opens the game detail page for one recommended app. It starts BaseContainerActivity from the
 * clicked view's context, with extras that identify the game, and then records a click event.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

/**
 * jump to the app detail page
 */
final class RecommendAppDetailClickListener implements View.OnClickListener {
	final RecommendAppView recommendAppView;
	final App recommendApp;
	
	RecommendAppDetailClickListener(RecommendAppView recommendAppView, App recommendApp) {
		this.recommendAppView = recommendAppView;
		this.recommendApp = recommendApp;
	}
	
	@Override
	public final void onClick(View v) {
		Context context = v.getContext();
		Intent intent = new Intent();
		intent.setClass(context, BaseContainerActivity.class);
		intent.putExtra("gamePkgName", recommendApp.getPackageName());
		intent.putExtra("gameLabel", recommendApp.getLabel());
		// The version code is sent as a string, so the receiving side must read this extra as a
		// String, not an int.
		intent.putExtra("gameVerCode", Integer.toString(recommendApp.getVersionCode()));
		intent.putExtra("gameId", recommendApp.getGameId());
		intent.putExtra("gameApkId", recommendApp.getApkId());
		// fragment_index 3 selects which fragment the container shows;
		// RelativeAppGridItemClickListener sends the same value for the same page.
		intent.putExtra("fragment_index", 3);
		context.startActivity(intent);
		// statistics
		com.baidu.mobstat.b.a(context, "ITEM_CLICKED", "pageGameDetail");
	}
}
