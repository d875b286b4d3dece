/*
 * Click listener bound to a SettingsFragment whose onClick does nothing, so clicks routed here
 * have no effect.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	SettingsClickListener(SettingsFragment paramSettings) {
		this.fragment = paramSettings;
	}

    @Override
    public final void onClick(View paramView)
    {
    	
    }
}
