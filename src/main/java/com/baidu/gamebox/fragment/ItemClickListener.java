/*
 * Opens BaseContainerActivity with fragment_index 3 for one list item. The package, label, version
 * code, key and intro go under the extra names that GameDetailFragment.setIntent reads.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

final class ItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final App app;

	final int position;
	
	ItemClickListener(AppListAdapter adapter, App app, int position) {
		this.adapter = adapter;
		this.app = app;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Context context = v.getContext();
		Intent intent = new Intent();
		intent.setClass(context, BaseContainerActivity.class);
		intent.putExtra("gamePkgName", app.getPackageName());
		intent.putExtra("gameLabel", app.getDisplayLabel());
		intent.putExtra(
				"gameVerCode",
				Integer.toString(app
						.getVersionCode()));
		// getKey fills gameId and getIntro fills gameApkId, so the detail request receives them
		// under those names.
		intent.putExtra("gameId", app.getKey());
		intent.putExtra("gameApkId", app.getIntro());
		intent.putExtra("fragment_index", 3);
		context.startActivity(intent);
		com.baidu.mobstat.b.a(context, "ITEM_CLICKED", adapter.pageType);
		// An empty page tag skips the second call. Otherwise its label is built from the tag, the
		// item's position and the app key.
		String tag = adapter.getPageTag(true);
		if (!TextUtils.isEmpty(tag)) {
			com.baidu.mobstat.b
					.a(
							context,
							tag,
							context.getString(R.string.stat_list_label_formater,
									tag, position, app.getKey()));
		}
	}
}
