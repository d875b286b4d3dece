/*
 * Dismisses TabPagerFragment's message hint when it is tapped and opens BaseContainerActivity on
 * fragment index 0. The hint is hidden first, so it is gone when the user comes back.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;

final class HintClickListener implements View.OnClickListener {
	final TabPagerFragment owner;
	HintClickListener(TabPagerFragment tabpagerfragment) {
		owner = tabpagerfragment;
	}
	@Override
	public final void onClick(View v) {
		((View)owner.hintView).setVisibility(View.GONE);
		Intent intent = new Intent(owner.getActivity(), BaseContainerActivity.class);
		intent.putExtra("fragment_index", 0);
		owner.startActivity(intent);
	}
}
