/*
 * Runnable that shows a dialog saying the download file no longer exists. Its positive button
 * retries through a FileNotExistDialogTask built from the same activity and app; its negative
 * button only closes the dialog.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class FileNotExistDialogRunnable implements Runnable {

	final Activity activity;
	final App app;

	FileNotExistDialogRunnable(Activity activity, App app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void run() {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.file_not_exist);
		builder.setMessage(R.string.file_not_exist_retry);

		// 确定按钮
		builder.setPositiveButton(new FileNotExistRetryListener(new FileNotExistDialogTask(activity, app)));

		// 取消
		builder.setNegativeButton(new FileNotExistDismissListener(this));
		
		// A new dialog is created and shown on each run.
		builder.create().show();
	}
}
