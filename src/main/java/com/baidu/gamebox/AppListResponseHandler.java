/*
 * Reads the body of an app list reply, gunzipping it when a Content-Encoding header mentions gzip,
 * and parses it with AppListParser. It then folds each parsed app into the cached LocalGameEntry
 * with the same package name. For each matched entry, counters are updated and the package is
 * registered with TopGameCache. After the loop, the count change is broadcast, every upgrade
 * listener's onComplete runs and the update time is saved. The context comes from the owning
 * AppUpgradeTask.
 */
package com.baidu.gamebox;

import android.text.TextUtils;

import com.baidu.asynchttp.ErrorType;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppListParser;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Handles the response of the app list request and merges the latest app
 * information into the local game entries.
 */
final class AppListResponseHandler implements ResponseListener {

	final AppUpgradeTask holder;

	AppListResponseHandler(AppUpgradeTask task) {
		holder = task;
	}

	@Override
	public void onResponse(HttpRequestTask task, HttpResponse result) {
		if (holder.context == null) { // nothing to update without a context
			return;
		}

		boolean gzip = false;
		Header[] headers = result.getHeaders("Content-Encoding");
		if (headers != null) {
			for (Header header : headers) {
				// Matching ignores case and works by substring, so a value such as "x-gzip" also
				// turns on decompression.
				if (header.getValue().toLowerCase().indexOf("gzip") >= 0) {
					gzip = true;
					break;
				}
			}
		}

		// Any status other than 200, even another 2xx, ends handling with no listener notified.
		if (result.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return;
		}

		StringBuilder resultBuilder = new StringBuilder();
		HttpEntity entity = result.getEntity();
		BufferedReader reader = null;
		try {
			InputStream stream = gzip ? new GZIPInputStream(entity
					.getContent()) : entity.getContent();
			reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			// readLine strips line breaks, so the body reaches the parser as one joined line.
			while ((line = reader.readLine()) != null) {
				resultBuilder.append(line);
			}
		} catch (Exception e) {
			Logger.error(AppManager.TAG, e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}

		String message = "onSuccess: result=" + resultBuilder;
		// An empty body returns before any notification, so the stored update time is left
		// unchanged.
		if (TextUtils.isEmpty(resultBuilder.toString())) {
			return;
		}

		List<App> latestApps = AppListParser
				.parseAppList(resultBuilder.toString());

		if (latestApps == null || latestApps.size() == 0) {
			return;
		}

		// Merge local app list with the latest app list.
		Map<String, LocalGameEntry> cache = LocalDbManager.getAllAppCache();

		for (App app : latestApps) {
			// Only packages already in the local cache are merged; unknown ones are skipped.
			LocalGameEntry entry = cache.get(app.getPackageName());
			if (entry == null) {
				continue;
			}

			LocalApp localApp = new LocalApp(entry);

			// An entry that fails isSameApp is left untouched; a match is marked with app type 1.
			if (BaseApp.isSameApp(localApp, app)) {
				entry.setAppType(1);
			} else {
				// Not the same app, ignore it
				continue;
			}

			// Same version: take sort key and category from the server
			if (BaseApp.isSameVersion(localApp, app)) {
				entry.setSortKey(app.getSortKey());
				entry.setCategory(app.getCategory());
			}

			// Fills a missing name even when versions differ; on the same version the block below
			// overwrites it anyway.
			if (TextUtils.isEmpty(entry.getAppName())) {
				entry.setAppName(app.getName());
			}

			if (BaseApp.isSameVersion(localApp, app)) {
				entry.setAppName(app.getName());
				entry.setAppId(app.getAppId());
				// An empty market id from the server never clears a stored one.
				if (!TextUtils.isEmpty(app.getMarketId())) {
					entry.setMarketId(app.getMarketId());
				}
			}

			// Keep the server app if it is newer than both the local version
			// and the stored one.
			App oldApp = entry.getApp();
			// The stored app changes only when the server version code beats both the installed
			// and the stored one: installed 5, stored 7, server 7 keeps the stored app, server 8
			// replaces it.
			if (oldApp == null) {
				entry.setApp(app);
			} else if (entry.getVersionCode() < app.getVersionCode()
					&& oldApp.getVersionCode() < app.getVersionCode()) {
				entry.setApp(app);
			}

			LocalDbManager.updateAppCounters(entry);

			AppManager.getContext();
			// The package is stored with an empty version, replacing any list entry of that name,
			// so TopGameCache version checks then match every version.
			TopGameCache.addGame(app.getPackageName());
		}

		// Runs once after the loop, even when no parsed app matched a cached entry.
		AppManager.notifyCountChanged(holder.context);
		// Notify app list changed
		for (TaskCallback callback : AppManager.upgradeListeners) {
			callback.onComplete();
		}
		CommonUtils
				.setLastLocalAppUpdateTime(holder.context, System.currentTimeMillis());
	}

	@Override
	public void onError(HttpRequestTask task, ErrorType error, Exception ex) {
		// Errors are only logged: no listener runs and the update time stays as it was.
		Logger.error(AppManager.TAG, ex.getMessage());
	}
}
