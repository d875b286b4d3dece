/*
 * Shows a dialog-styled screen with the live progress of one download that DownloadManager already
 * holds, looked up by the ID in the launching intent. While the screen is up, the download's
 * notification is removed and the task stops posting to it. When the screen stops without going
 * through finishDialog, the notification is shown again with the current percentage. Progress
 * arrives through updateProgress and initMax, and each change schedules one
 * DownloadProgressHandler message that redraws the size and percent text.
 */
package com.baidu.vslib.download;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.vslib.update.UpdateInfo;

public class DownloadDialog extends Activity {
	DownloadManager downloadManager;
	DownloadInfo downloadInfo;
	private BroadcastReceiver receiver;
	ProgressBar progressBar;
	TextView percentText;
	TextView sizeText;
	private Button pauseButton;
	private Button hideButton;
	private Handler progressHandler;
	private Intent intent;
	/**
	 * Set only by finishDialog; it tells onStop not to repost the notification, which also keeps
	 * onStop away from the null fields left by an early exit in onCreate.
	 */
	private boolean finished = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// Passing null never creates the manager, so this returns null unless it was already
		// created elsewhere with a context.
		downloadManager = DownloadManager.getInstance(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero is the default for a missing extra and is treated as no download.
		int downloadId = intent.getIntExtra(
				"com.baidu.vslib.download.intent_extra.downloadInfo_id", 0);
		if (downloadId != 0 && downloadManager != null) {
			downloadInfo = DownloadManager.findDownloadInfo(downloadId);
		}
		// With no matching entry, the notification for that ID is cancelled and the screen closes
		// before any view is set up.
		if (downloadInfo == null) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(downloadId);
			finishDialog();
			return;
		}
		UpdateInfo updateInfo = downloadInfo.getUpdateInfo();
		setContentView(updateInfo.dialogLayoutId);
		// Removes the notification and turns off the task's notification updates while this screen
		// shows the progress instead.
		downloadManager.cancelDownload(downloadInfo);

		progressBar = (ProgressBar) findViewById(updateInfo.dialogProgressBarId);
		percentText = (TextView) findViewById(updateInfo.dialogPercentViewId);
		sizeText = (TextView) findViewById(updateInfo.dialogSizeViewId);
		pauseButton = (Button) findViewById(updateInfo.dialogPositiveButtonId);
		hideButton = (Button) findViewById(updateInfo.dialogNegativeButtonId);
		progressHandler = new DownloadProgressHandler(this);
		TextView titleText = (TextView) findViewById(updateInfo.dialogTitleViewId);
		titleText.setText(updateInfo.title);
		// A size of zero means the length is not known yet, so a max of 100 is used until one
		// arrives.
		if (downloadInfo.getSize() == 0) {
			this.initMax(100);
		} else {
			this.initMax(downloadInfo.getSize());
		}
		// Seeds the bar from the task's last reported progress so the screen does not start at
		// zero.
		this.updateProgress(downloadInfo.getAsyncTask().progress);
		pauseButton.setOnClickListener(new PauseClickListener(this));
		hideButton.setOnClickListener(new HideClickListener(this));
		receiver = new DownloadDialogReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction("com.baidu.vslib.download.download_dialog.update_dialog_progressbar");
		filter.addAction("com.baidu.vslib.download.download_dialog.finish_dialog");
		filter.addAction("com.baidu.vslib.download.download_dialog.set_file_size");
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		// receiver is still null when onCreate exited early.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if (!finished) {
			downloadManager.showNotification(downloadInfo);
			// For example, 512 of 2048 gives 0.25 * 100 = 25, truncated toward zero.
			int progress = (int) Double.valueOf((double) progressBar
					.getProgress() / (double) progressBar.getMax() * 100.0)
					.doubleValue();
			downloadManager.updateNotificationProgress(downloadInfo, progress);
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.mobstat.b.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.baidu.mobstat.b.a(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public final void updateProgress(int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
			sendProgressMessage();
			// Reaching the max closes the screen; with the max left at 100 for an unknown size, a
			// progress of 100 ends it.
			if (progress == progressBar.getMax()) {
				this.finishDialog();
			}
		}
	}

	final void initMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			sendProgressMessage();
		}
	}

	/**
	 * At most one message 0 is queued, and the handler reads the bar when it runs, so a skipped
	 * send loses no update.
	 */
	private void sendProgressMessage() {
		if (progressHandler != null) {
			if (!progressHandler.hasMessages(0)) {
				progressHandler.sendEmptyMessage(0);
			}
		}
	}

	final void finishDialog() {
		// finished must be set before finish() so that onStop, which may follow, skips the
		// notification.
		this.finished = true;
		this.finish();
	}
}
