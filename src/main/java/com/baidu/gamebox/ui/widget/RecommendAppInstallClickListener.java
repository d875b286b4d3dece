/*
 * Starts the download or install action of the item button for one recommended app, then records
 * an event. Both steps run only when the clicked view's context is an Activity.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

/**
 * starts the action of the item button for the app and records statistics
 */
final class RecommendAppInstallClickListener implements View.OnClickListener{
	final RecommendAppView recommendAppView;
	final App recommendApp;
	
	RecommendAppInstallClickListener(RecommendAppView recommendAppView, App recommendApp) {
		this.recommendAppView = recommendAppView;
		this.recommendApp = recommendApp;
	}
	
	@Override
	public final void onClick(View v) {
		Context context = v.getContext();
		// statistics
		if (context instanceof Activity) {
			// The clicked view must be an AppListItemButton, otherwise this cast throws
			// ClassCastException.
			AppListItemButton buttonView = (AppListItemButton) v;
			buttonView.startActionForApp(recommendApp, "rprecommendapp");
			// The event label comes from a format string, filled with "tjxz", position 0 and the
			// app's game id.
			com.baidu.mobstat.b.a(context, "rpgxhtj", context.getString(
					R.string.stat_list_label_formater, "tjxz", 0, recommendApp.getGameId()));
		}
	}
}
