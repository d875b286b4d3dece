/*
 * Shows the progress of an update download run by UpdateService and talks to the service only
 * through broadcasts. onCreate starts the service unless the screen was reopened from the
 * service's notification, which adds the continue extra. Value, max, finish and toast broadcasts
 * reach UpdateDialogReceiver, which updates the bar, and each change schedules one
 * UpdateProgressHandler message to redraw the text. Leaving without a finish broadcast asks the
 * service to show its notification, and coming back asks it to hide it.
 */
package com.baidu.vslib.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.vslib.util.VslibUtils;

public class UpdateDialog extends Activity {
	private BroadcastReceiver receiver;
	ProgressBar progressBar;
	TextView percentText;
	TextView sizeText;
	private Button positiveButton;
	private Button negativeButton;
	/**
	 * Every broadcast in both directions carries this name, and receivers ignore broadcasts
	 * carrying another one.
	 */
	String packageName;
	private Handler handler;
	private Intent intent;
	/**
	 * The last nonzero max from the service, sent back so a rebuilt notification reopens the
	 * dialog with it.
	 */
	int maxProgress;
	/**
	 * Set by the receiver on the finish broadcast; it stops onStop and onDestroy from asking for a
	 * notification.
	 */
	boolean finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if (intent.hasExtra("com.baidu.vslib.update.intent_extra.packageName")) {
			packageName = intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName") ;

		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);

			UpdateInfo updateInfo = (UpdateInfo) VslibUtils.castOrNull(
					intent.getSerializableExtra("com.baidu.vslib.update.intent_extra.update_info"),
					UpdateInfo.class);

			// The extra must hold an UpdateInfo, whose IDs name the layout and every view looked
			// up below.
			setContentView(updateInfo.dialogLayoutId);

			progressBar = (ProgressBar) findViewById(updateInfo.dialogProgressBarId);
			percentText = (TextView) findViewById(updateInfo.dialogPercentViewId);
			sizeText = (TextView) findViewById(updateInfo.dialogSizeViewId);
			positiveButton = (Button) findViewById(updateInfo.dialogPositiveButtonId);
			negativeButton = (Button) findViewById(updateInfo.dialogNegativeButtonId);

			positiveButton.setOnClickListener(new PositiveClickListener(this));
			negativeButton.setOnClickListener(new NegativeClickListener(this));
			handler = new UpdateProgressHandler(this);
			receiver = new UpdateDialogReceiver(this);
			// Service intent: its action is the package name plus ".UpdateService", limited to
			// this app's package.
			Intent i = new Intent();
			i.setAction(this.packageName + ".UpdateService");
			i.setPackage(getPackageName());
			// Copies all extras, including the UpdateInfo and any task path, when the UpdateInfo
			// extra is present.
			if (intent.getExtras().get(
					"com.baidu.vslib.update.intent_extra.update_info") != null) {
				i.putExtras(intent.getExtras());
			}
			i.putExtra("com.baidu.vslib.update.intent_extra.packageName", this.packageName);

		// UpdateService's notification sets the continue extra, so a reopened screen joins the
		// running download instead of starting another.
		if (!intent.hasExtra("com.baidu.vslib.update.intent_extra.continue")) {
			startService(i);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction("com.baidu.vslib.update.download_dialog.value");
		filter.addAction("com.baidu.vslib.update.download_dialog.max");
		filter.addAction("com.baidu.vslib.update.download_dialog.finish");
		filter.addAction("com.baidu.vslib.update.download_dialog.toast");
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		// Not finished means the download is still running, so the service rebuilds its
		// notification with the known max.
		if (!finished) {
			Intent i = new Intent("com.baidu.vslib.update.update_service.show_notification");
			i.putExtra("com.baidu.vslib.update.intent_extra.max", maxProgress);
			i.putExtra("com.baidu.vslib.update.intent_extra.packageName", this.packageName);

				this.sendBroadcast(i);

		}
		this.unregisterReceiver(receiver);

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if (!finished) {
			Intent intent = new Intent("com.baidu.vslib.update.update_service.show_notification");
			intent.putExtra("com.baidu.vslib.update.intent_extra.max", maxProgress);
			intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", this.packageName);
			this.sendBroadcast(intent);
		}
		super.onStop();
	}
	@Override
	protected void onRestart() {
		// Returning to the screen hides the service notification while the dialog shows progress.
		Intent i = new Intent("com.baidu.vslib.update.update_service.hide_notification");
		i.putExtra("com.baidu.vslib.update.intent_extra.packageName", this.packageName);
		this.sendBroadcast(i);

		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// A screen opened from the notification hides it right away, because onRestart does
			// not run for a new instance.
			if (intent.hasExtra("com.baidu.vslib.update.intent_extra.continue")) {
				Intent i = new Intent(
						"com.baidu.vslib.update.update_service.hide_notification");
				i.putExtra("com.baidu.vslib.update.intent_extra.packageName",
						this.packageName);
				this.sendBroadcast(i);
			}
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Presses are consumed here before the default Activity handling sees them.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Always asks for the notification and then finishes; onStop sends the same request again
		// unless finished was set.
		Intent intent = new Intent("com.baidu.vslib.update.update_service.show_notification");
		intent.putExtra("com.baidu.vslib.update.intent_extra.max", maxProgress);
		intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", this.packageName);
		this.sendBroadcast(intent);
		finish();
	}

	public final void updateProgress(int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
			sendProgressMessage();
		}
	}

	/**
	 * Only one message 0 waits, and the handler reads the bar when it runs. The receiver also
	 * calls this directly after changing the max.
	 */
	final void sendProgressMessage() {
		if (handler != null) {
			if (!handler.hasMessages(0)) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
