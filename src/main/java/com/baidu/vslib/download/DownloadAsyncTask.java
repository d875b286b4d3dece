/*
 * doInBackground streams the URL into a file on a worker thread and publishes (bytes, percent)
 * pairs. onProgressUpdate runs on the main thread: it records the bytes, broadcasts them to the
 * download dialog and refreshes the notification. onPostExecute removes the entry from
 * DownloadManager.downloads, cancels it through the manager, closes the dialog, then either toasts
 * the failure text or opens the installer. Each broadcast stays in this app's package and carries
 * the download id, so a receiver can pick out its own download. The downloadInfo field is set at
 * the start of doInBackground, and the later callbacks read it.
 */
package com.baidu.vslib.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.vslib.remote.RemoteApi;
import com.baidu.vslib.util.AppInfo;
import com.baidu.vslib.util.VslibUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Downloads one file into AppInfo.downloadDir with progress in the notification and the download
 * dialog, then hands the apk to the package installer.
 */
public final class DownloadAsyncTask extends AsyncTask<DownloadInfo, Integer, File> {

	final DownloadManager manager;
	private DownloadInfo downloadInfo;
	/** bytes downloaded so far */
	volatile int progress = 0;
	/** progress goes to the notification */
	volatile boolean notifyEnabled = true;
	/** the user hid the download dialog */
	volatile boolean hidden = false;

	DownloadAsyncTask(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	protected final File doInBackground(DownloadInfo... params) {
		// Only the first argument is used, and the later callbacks need this field to be set here.
		downloadInfo = params[0];
		String url = downloadInfo.getPath();
		String name = downloadInfo.getUpdateInfo().fileName;
		if (TextUtils.isEmpty(name)) {
			// Without a configured file name, the URL's last path segment is used:
			// ".../files/game.apk" gives "game.apk".
			name = Uri.parse(url).getLastPathSegment();
		}
		File dir = new File(AppInfo.downloadDir);
		// getName keeps only the last path part, so a name that contains directories still lands
		// directly in downloadDir.
		File file = new File(dir, new File(name).getName());
		FileOutputStream out = null;
		InputStream in = null;
		try {
			// The result of mkdirs is not checked; if the directory is missing, the
			// FileOutputStream below throws and the catch returns null.
			dir.mkdirs();
			URLConnection conn = RemoteApi.openConnection(url);
			conn.connect();
			// getContentLength gives -1 when the server sends no length; then the size is not set,
			// percent stays 0 and the length check at the end is skipped.
			int size = conn.getContentLength();
			if (size > 0) {
				downloadInfo.setSize(size);
				broadcast("com.baidu.vslib.download.download_dialog.set_file_size", size);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int bytes = 0;
			int lastPercent = -1;
			int count;
			while ((count = in.read(buffer)) >= 0) {
				// Cancellation is checked once per buffer; the exception goes to the catch, which
				// deletes the partial file.
				if (isCancelled()) {
					throw new InterruptedException();
				}
				out.write(buffer, 0, count);
				bytes += count;
				// The product is computed in long so it can't overflow int: 30,000,000 of
				// 60,000,000 bytes is 3,000,000,000 before the division, which gives 50.
				int percent = size > 0 ? (int) (100L * bytes / size) : 0;
				// With a known size, progress is published only when the whole percent changes, at
				// most 101 times; with an unknown size, every buffer publishes.
				if (percent != lastPercent || size <= 0) {
					lastPercent = percent;
					publishProgress(bytes, percent);
				}
			}
			out.close();
			out = null;
			// A stream that ends before the advertised length counts as a failure.
			if (size > 0 && bytes != size) {
				throw new java.io.IOException("short download " + bytes + "/" + size);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including cancellation, deletes the partial file and yields null.
			file.delete();
			return null;
		} finally {
			// Errors while closing are ignored; out is already null after the normal close, so it
			// is never closed twice.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		// values[0] is the byte count and values[1] the percent, in the order doInBackground
		// publishes them.
		progress = values[0];
		downloadInfo.setDownloaded(values[0]);
		broadcast("com.baidu.vslib.download.download_dialog.update_dialog_progressbar", values[0]);
		if (notifyEnabled && !hidden && downloadInfo.getNotification() != null) {
			manager.updateNotificationProgress(downloadInfo, values[1]);
		}
	}

	@Override
	protected final void onPostExecute(File file) {
		// The entry is removed from the shared map for both outcomes, before the dialog is told to
		// finish.
		DownloadManager.downloads.remove(downloadInfo.getDownloadId());
		manager.cancelDownload(downloadInfo);
		// Sent on success and failure alike; the receiver does not use the value 0 for this
		// action.
		broadcast("com.baidu.vslib.download.download_dialog.finish_dialog", 0);
		Context context = manager.context;
		if (file == null) {
			// The failure text is UpdateInfo.message.
			VslibUtils.showToast(context, downloadInfo.getUpdateInfo().message);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the install screen start from a context that is not an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(install);
	}

	private void broadcast(String action, int value) {
		Intent intent = new Intent(action);
		// setPackage limits the broadcast to receivers in this app.
		intent.setPackage(manager.context.getPackageName());
		intent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", downloadInfo.getDownloadId());
		intent.putExtra("com.baidu.vslib.download.intent_extra.value", value);
		manager.context.sendBroadcast(intent);
	}
}
