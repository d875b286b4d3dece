/*
 * Settings helper that starts a CacheSizeTask, runs an update check, and posts a formatted size
 * through the handler it was given. displaySize sends a message with what = 1 and the text after
 * 300 ms, so the handler's owner must handle that code.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.baidu.gamebox.update.UpdateConfig;
import com.baidu.vslib.update.UpdateChecker;
import com.baidu.vslib.update.UpdateResources;

import java.text.DecimalFormat;

public class SettingsPresenter extends ContextHandlerHolder {
	static final String TAG = SettingsPresenter.class.getSimpleName();
	private Handler handler3;
	private FragmentActivity activity;
	private CacheSizeTask updateTask;

	protected SettingsPresenter(FragmentActivity paramFragmentActivity,
			Context paramContext, Handler handler) {
		super(paramContext, handler);
		this.handler3 = handler;
		this.activity = paramFragmentActivity;
	}

	public final void calculateCacheSize() {
		// A new task starts only when none exists or the last one has finished, so calls made
		// while a task is running are ignored.
		if ((this.updateTask == null)
				|| (this.updateTask.getStatus() == AsyncTask.Status.FINISHED)) {
			this.updateTask = new CacheSizeTask(this, (byte) 0);
			this.updateTask.execute(new String[0]);
		}

	}

	protected final void checkForUpdate() {
		Context context = this.activity;
		UpdateConfig config = new UpdateConfig(this.activity);
		new UpdateChecker(context, config, new UpdateResources(this.activity)).check();
	}

	public final void displaySize(long paramLong) {
		// Converts bytes to megabytes with two decimals. The first division is integer, so
		// 5,242,880 bytes gives 5120 KB, then 5120 / 1024.0 = 5.0, formatted as "5.00 " with a
		// trailing space.
		String html = new DecimalFormat("##0.00 ").format(paramLong / 1024L
				/ 1024.0F);
		this.handler3.sendMessageDelayed(this.handler3.obtainMessage(1, html),
				300L);
	}
}
