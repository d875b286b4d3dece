/*
 * Handles a tap on a related app cell by opening that app's detail page and recording two events.
 * It reads the app from the grid's adapter and starts BaseContainerActivity through the activity
 * returned by GameBoxActivity.getInstance(), not through the view's context.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

/**
 * listen to click entries, jump to details page
 */
final class RelativeAppGridItemClickListener implements AdapterView.OnItemClickListener {
	final RelativeAppGridView relativeAppGridView;
	
	RelativeAppGridItemClickListener(RelativeAppGridView relativeAppGridView) {
		this.relativeAppGridView = relativeAppGridView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Activity activity = GameBoxActivity.getInstance();
		// With no current activity, or no app at that position, the tap does nothing.
		if (activity != null) {
			App app = (App) relativeAppGridView.adapter.getItem(position);
			if (app != null) {
				Intent intent = new Intent(activity, BaseContainerActivity.class);
				intent.putExtra("gamePkgName", app.getPackageName());
				intent.putExtra("gameLabel", app.getLabel());
				intent.putExtra("gameVerCode", Integer.toString(app.getVersionCode()));
				intent.putExtra("gameId", app.getGameId());
				intent.putExtra("gameApkId", app.getApkId());
				intent.putExtra("fragment_index", 3);
				activity.startActivity(intent);
				// statistics
				com.baidu.mobstat.b.a(relativeAppGridView.context, "CLICK", "open_detail_relative_app");
				// The second event carries the tapped cell's position and the game id, formatted
				// with the shared label format string.
				com.baidu.mobstat.b.a(relativeAppGridView.context, "xjtjdj", activity.getString(
						R.string.stat_list_label_formater, "xjtjdj", position, app.getGameId()));
			}
		}
	}
}
