/*
 * On any dismissal of a non-forced update dialog, records the offered build and the current time
 * as the last ignored version; UpdateCheckTask uses them to skip silent prompts within period
 * hours.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;

import com.baidu.vslib.util.VslibPreferences;

final class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final UpdateChecker checker;
	final int buildId;

	UpdateDismissListener(UpdateChecker checker, int buildId) {
		this.checker = checker;
		this.buildId = buildId;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		VslibPreferences.getInstance( checker.context ).setLastIgnoreVersionCode( buildId );
		VslibPreferences.getInstance( checker.context ).setLastIgnoreTime( System.currentTimeMillis() );
	}
}
