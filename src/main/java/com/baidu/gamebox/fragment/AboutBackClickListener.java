/*
 * Routes clicks on the title bar's back view to the settings activity's onBackPressed; a click
 * from any other view id is ignored.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.R;

final class AboutBackClickListener implements View.OnClickListener {
	final SettingsAboutActivity activity;
	AboutBackClickListener(SettingsAboutActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View paramView)
	{
	   switch (paramView.getId())
	    {
	      case R.id.titlebar_back:
	        activity.onBackPressed();
	        break;
	    }

	}
}
