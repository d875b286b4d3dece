/*
 * Opens BaseContainerActivity with fragment_index 4 when the detail page's search icon is clicked,
 * launched through the fragment. Clicks while the fragment has no activity do nothing.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;

final class SearchClickListener implements
View.OnClickListener {
	final GameDetailFragment fragment;
	
	SearchClickListener(GameDetailFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.getActivity() != null) {
			Intent jumpIntent = new Intent();
			jumpIntent.setClass(fragment.getActivity() , BaseContainerActivity.class);
			jumpIntent.putExtra("fragment_index", 4);
			fragment.startActivity(jumpIntent);
			com.baidu.mobstat.b.a(fragment.getActivity(),
					 "CLICK", "search_page");
		}
	}
}
