/*
 * Handles the update dialog's cancel button: it broadcasts a stop request for the dialog's package
 * name, then closes the dialog.
 */
package com.baidu.vslib.update;

import android.content.Intent;
import android.view.View;

/**
 * Stops the download and closes the dialog.
 */
final class NegativeClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	NegativeClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.baidu.vslib.update.update_service.stop_update");
		// setPackage keeps the stop request inside this app, and the packageName extra names which
		// update to stop.
		intent.setPackage(dialog.getPackageName());
		intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", dialog.packageName);
		intent.putExtra("com.baidu.vslib.update.intent_extra.value", true);
		dialog.sendBroadcast(intent);
		// The flag is set before finish(), so it is already true when the closing callbacks run.
		dialog.finished = true;
		dialog.finish();
	}
}
