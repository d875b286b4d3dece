/*
 * Removes the adapter's selected download tasks on a background thread. Back on the main thread it
 * leaves edit mode and shows or hides the edit button depending on whether any list items remain.
 */
package com.baidu.gamebox.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;

final class DeleteDownloadsTask extends AsyncTask<Void, Void, Void> {

  final DeleteConfirmListener owner;

  DeleteDownloadsTask(DeleteConfirmListener owner) {
    this.owner = owner;
  }

  @Override
  protected final void onPreExecute() {
  }

  @Override
  protected final Void doInBackground(Void... params) {
    // The selection is read when the background work runs, which is after the dialog has been
    // dismissed.
    DownloadManager.removeTasks(owner.fragment.adapter.getSelectedItems());
    return null;
  }

  @Override
  protected final void onPostExecute(Void result) {
    // 切换编辑状态
    owner.fragment.adapter.setEditMode(false);
    owner.fragment.bottomBar.setVisibility(View.GONE);
    owner.fragment.editButton.setText(R.string.edit);

    // 显示更新后的列表
    if (owner.fragment.adapter.getCount() == 0) {
      owner.fragment.editContainer.setVisibility(View.GONE);
    } else {
      owner.fragment.editContainer.setVisibility(View.VISIBLE);
    }
  }
}
