/*
 * Returns to GameBoxActivity on click, adding FLAG_ACTIVITY_CLEAR_TOP so that the activities above
 * it are cleared if it is already in the task.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.GameBoxActivity;

final class HomeClickListener implements
View.OnClickListener {
	
	final GameDetailFragment fragment;
	
	HomeClickListener(GameDetailFragment fragment) {
		this.fragment=fragment;
	}

	HomeClickListener(CategoryListActivity activity) {
		this.fragment=null;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext() , GameBoxActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		v.getContext().startActivity(intent);
	}
}
