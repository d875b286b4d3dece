/*
 * Runs one update check off the UI thread for an UpdateChecker. onPreExecute shows a progress
 * dialog unless the checker is silent. doInBackground fetches recommended-app info, then calls
 * checker.checkVersion with this task as the callback. That call invokes onResponse on the same
 * background thread, which fills releaseNotes, period and latestBuild. onPostExecute reads those
 * fields on the UI thread and toasts for up-to-date or error results. For a newer version it stops
 * if the apk is already downloading or the build was recently ignored; otherwise it stores the
 * online build and asks the checker to show its update dialog.
 */
package com.baidu.vslib.update;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.baidu.vslib.download.DownloadManager;
import com.baidu.vslib.remote.RemoteApi;
import com.baidu.vslib.util.Constants;
import com.baidu.vslib.util.VslibPreferences;
import com.baidu.vslib.util.VslibUtils;

import java.math.BigDecimal;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckTask extends AsyncTask<Void, Void, UpdateResult> implements ResponseCallback {

	final UpdateChecker checker;
	private ProgressDialog progressDialog = null;
	/**
	 * Release notes text built by onResponse and handed to the update dialog.
	 */
	private String releaseNotes = "";
	/**
	 * Hours a dismissed major version stays suppressed in silent mode; filled by onResponse.
	 */
	private int period = 0;
	private int latestBuild = 0;

	UpdateCheckTask(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (!checker.silent) {
			progressDialog = new ProgressDialog(checker.context);
			progressDialog.setOnCancelListener(new CancelListener(this));
			progressDialog.setMessage(checker.text.getCheckingMessage());
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setCancelable(true);
		}
	}

	@Override
	protected final UpdateResult doInBackground(Void... params) {
		return fetchUpdateInfo();
	}

	@Override
	protected final void onPostExecute(UpdateResult checkResult) {
		super.onPostExecute(checkResult);

		if (!checker.silent) {
			if (checkResult == UpdateResult.ALREADY_UP_TO_DATE) {
				VslibUtils.showToast(checker.context, checker.text.getUpToDateMessage());
			} else if (checkResult == UpdateResult.ERROR_CHECK_VERSION) {
				VslibUtils.showToast(checker.context, checker.text.getCheckErrorMessage());
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}

		// Only the two newer-version results go further; up-to-date and error results end here.
		if (UpdateResult.NEWER_VERSION_FOUND_MAJOR == checkResult || UpdateResult.NEWER_VERSION_FOUND_FORCE == checkResult) {
			// A download already running for the same apk URL hash blocks a second prompt; the
			// fixed toast appears only when not silent.
			if (DownloadManager.isDownloading(DownloadManager.pathHash(checker.appUrl))) {
				if (!checker.silent) {
					VslibUtils.showToast(checker.context, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				}
				return;
			}

			int ignoredVersion = VslibPreferences.getInstance(checker.context).getLastIgnoreVersionCode();
			// Suppression applies only to non-forced updates during silent checks, and only when
			// the offered build equals the one last dismissed; forced updates are always shown.
			if (UpdateResult.NEWER_VERSION_FOUND_MAJOR == checkResult && latestBuild == ignoredVersion && checker.silent) {
				long lastIgnoreTime = VslibPreferences.getInstance(checker.context).getLastIgnoreTime();
				// The long literals keep the product from overflowing int. For example, period 48
				// gives 172,800,000 ms, so a dismissal 10 hours ago still suppresses the dialog.
				if (System.currentTimeMillis() - lastIgnoreTime < period * 3600L * 1000L) {
					return;
				}
			}

			VslibPreferences.getInstance(checker.context).setOnlineVersionCode(latestBuild);

			checker.showUpdateDialog(latestBuild, releaseNotes, checker.appUrl, UpdateResult.NEWER_VERSION_FOUND_FORCE == checkResult);
		}
	}

	private UpdateResult fetchUpdateInfo() {
		try {
			// A failed fetch is ignored, leaving updateInfo as it was, and the version check still
			// runs.
			checker.updateInfo = RemoteApi.getRecommendedApps(checker.config.getUpdateCheckUrl(), checker.config.getServerAppName(), Constants.CHANNEL);
		} catch (Exception ignored) {
		}
		return checker.checkVersion(checker.context, checker.config.getServerAppName(), this);
	}

	@Override
	public final void onResponse(JSONObject json) throws JSONException {
		// Missing keys throw JSONException out to checkVersion, which turns it into
		// ERROR_CHECK_VERSION.
		String version = json.getString("version");
		String lineSplitter = checker.text.getLineSeparator();
		StringBuilder openNotesContent = new StringBuilder();

		openNotesContent.append(String.format(checker.text.getNewVersionFormat(), version) + lineSplitter);
		openNotesContent.append(json.getString("note"));
		openNotesContent.append(lineSplitter + lineSplitter + lineSplitter);
		openNotesContent.append(String.format(checker.text.getVersionDescFormat(), version) + lineSplitter);
		checker.appUrl = json.getString("appurl");
		// This makes a network request, which is acceptable here because onResponse runs inside
		// doInBackground.
		double size = getApkSizeMb(checker.appUrl);
		// A size of 0, the fallback when the length lookup fails or rounds away, is shown as
		// unknown.
		if (Math.abs(size) < 0.001) {
			openNotesContent.append(checker.text.getSizeUnknownText() + lineSplitter);
		} else {
			openNotesContent.append(String.format(checker.text.getSizeFormat(), size) + lineSplitter);
		}
		releaseNotes = openNotesContent.toString();

		try {
			// A missing or non-numeric period falls back to 48 hours.
			period = Integer.parseInt(json.getString("period"));
		} catch (Exception e) {
			period = 48;
		}
		latestBuild = Integer.parseInt(json.getString("buildid"));
	}

	private static double getApkSizeMb(String url) {
		double size = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) RemoteApi.openConnection(url);
			// Bytes are converted to MB and rounded half-up to two decimals, so 3,670,016 bytes
			// gives 3.5. An unknown length of -1 rounds to 0.0.
			double mb = (double) conn.getContentLength() / 1024 / 1024;
			conn.disconnect();

			BigDecimal bigDecimal = new BigDecimal(mb);

			size = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		} catch (Exception ignored) {
		}
		return size;
	}

}
