/*
 * Deletes the confirmed download's task on a background thread. Back on the main thread, it shows
 * or hides the fragment's edit container depending on whether the list still has rows.
 */
package com.baidu.gamebox.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.download.DownloadManager;

final class DeleteTask extends AsyncTask<Void, Void, Void> {

	final DeleteConfirmListener2 deleteConfirmListener;

	DeleteTask(DeleteConfirmListener2 delete_confirm_listener) {
		super();
		this.deleteConfirmListener = delete_confirm_listener;

	}

	@Override
	protected final Void doInBackground(Void... params) {
		// The app is cast to BaseApp for DownloadManager.deleteTask.
		DownloadManager.deleteTask((BaseApp) deleteConfirmListener.deleteClickListener.item.app);

		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		
		// Runs on the main thread after the delete. With zero rows left the edit controls are
		// hidden; otherwise they are shown again.
		if (deleteConfirmListener.deleteClickListener.adapter.fragment.adapter.getCount() == 0) {
			deleteConfirmListener.deleteClickListener.adapter.fragment.editContainer.setVisibility(View.GONE);
		} else {
			deleteConfirmListener.deleteClickListener.adapter.fragment.editContainer.setVisibility(View.VISIBLE);
		}
	}
}
