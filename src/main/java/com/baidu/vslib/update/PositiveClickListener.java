package com.baidu.vslib.update;

import android.view.View;

/**
 * Hides the dialog; the download goes on with its progress in the notification.
 */
final class PositiveClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	PositiveClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.finish();
	}
}
