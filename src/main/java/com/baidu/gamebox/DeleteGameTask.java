/*
 * Deletes a game through AppService in the background while keeping the user's cached
 * LocalGameEntry in step. onPreExecute marks the entry with state 17, and onPostExecute sets state
 * 18 when the delete returns -1. Each state change is followed by a download refresh so listeners
 * redraw. The id comes from the GameDeleteListener that started the task.
 */
package com.baidu.gamebox;

import android.os.AsyncTask;

import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.service.AppService;

import java.util.Map;

final class DeleteGameTask extends AsyncTask {

	final GameDeleteListener listener;

	DeleteGameTask(GameDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Expects a String[] whose first element is the id, as GameDeleteListener passes.
		String gameId = ((String[]) params)[0];
		return AppService.getInstance().deleteGame(gameId);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result must be a non-null Integer, or the unboxing below throws.
		Integer integer = (Integer) result;
		Map<String, LocalGameEntry> map = LocalDbManager.getUserAppCache();
		if (map != null) {
			LocalGameEntry localGameEntry = map.get(listener.gameId);
			if (localGameEntry != null) {
				// Any other result leaves state 17 in place.
				if (integer.intValue() == -1) {
					localGameEntry.setState(18);
				}
				// The local game list listens for download refreshes.
				DownloadManager.notifyListenersRefresh();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		Map<String, LocalGameEntry> map = LocalDbManager.getUserAppCache();
		if (map != null) {
			LocalGameEntry localGameEntry = map.get(listener.gameId);
			if (localGameEntry != null) {
				localGameEntry.setState(17);
				// The local game list listens for download refreshes.
				DownloadManager.notifyListenersRefresh();
			}
		}
	}

}
