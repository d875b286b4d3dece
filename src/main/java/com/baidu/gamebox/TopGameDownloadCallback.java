/*
 * Completes the top game download started by TopGameCache.updateTopGames. onData moves the temp
 * file over files/topgame and records the update time and the current app version code. All three
 * callbacks clear TopGameCache.updating so the next update can start. Nothing here reloads the
 * registry, so the new file is read on its next load.
 */
package com.baidu.gamebox;

import android.content.Context;

import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;

import java.io.File;
import java.io.IOException;

final class TopGameDownloadCallback implements ResultCallback {
	final Context context;

	final File tmpFile;

	TopGameDownloadCallback(final Context context, File tmpFile) {
		this.context = context;
		this.tmpFile = tmpFile;
	}

	@Override
	public void onComplete() {
		TopGameCache.updating.set(false);
	}

	@Override
	public boolean onResponse(JSONBase jsonBase) {
		TopGameCache.updating.set(false);
		return false;
	}

	@Override
	public void onData(Object obj) {
		try {
			File file = new File(
					new StringBuilder(String.valueOf(context.getFilesDir()
							.getCanonicalPath())).append("/topgame").toString());
			// The current list is deleted first; if the rename below then fails, no downloaded
			// list remains and the next load falls back to the bundled resource.
			if (file.exists()) {
				file.delete();
			}
			if (tmpFile.exists()) {
				String message = tmpFile.getCanonicalPath() + " exists";
			} else {
				String message = tmpFile.getCanonicalPath() + " not exists!!!";
			}
			// Replace the current list with the downloaded one
			tmpFile.renameTo(file);
			if (file.exists()) {
				String message = tmpFile.getCanonicalPath() + " exists";
			} else {
				String message = tmpFile.getCanonicalPath() + " not exists!!!";
			}
			CommonUtils.setLastLocalGameListUpdateTime(context,
					System.currentTimeMillis());
			// Storing the current app version code makes loadFromStream prefer this file until the
			// app's own version code grows past it.
			CommonUtils.setLocalGameListVersionCode(context,
					CommonUtils.getVersionCode(context));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		TopGameCache.updating.set(false);
	}
}
