/*
 * Negative-button listener for the mobile-network prompt. It dismisses the dialog and stores true
 * through Utils.setMobileDownloadNotify; the confirm listener stores false, and this path
 * schedules nothing.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.baidu.gamebox.util.Utils;

final class MobileNetworkCancelListener implements OnClickListener {
	final MobileNetworkPromptRunnable parent;

	MobileNetworkCancelListener(MobileNetworkPromptRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Utils.setMobileDownloadNotify(parent.activity, true);
	}
}
