/*
 * Checks an app off the main thread: AppService checks the download id of the first execute
 * argument, and a result of -1 sets task status 187 on the app given to the constructor, not on
 * the argument.
 */
package com.baidu.gamebox;

import android.os.AsyncTask;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.service.AppService;

final class AppCheckTask extends AsyncTask {

	final App app;

	AppCheckTask(App app) {
		this.app = app;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The varargs array must really be an App[], since this cast fails on a plain Object[].
		App checkedApp = ((App[]) params)[0];
		int result = AppService.getInstance().checkApp(checkedApp.getDownloadId());
		if (result == -1) {
			DownloadManager.setTaskStatus(app, 187);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
	}

}
