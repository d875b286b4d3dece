/*
 * Hides TabPagerFragment's message hint when its close control is tapped, without opening
 * anything.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class HintCloseListener implements View.OnClickListener {
    final TabPagerFragment owner;
    HintCloseListener(TabPagerFragment tabpagerfragment) {
		owner = tabpagerfragment;
	}
    @Override
    public final void onClick(View v) {
        ((View) owner.hintView).setVisibility(View.GONE);
    }
}
