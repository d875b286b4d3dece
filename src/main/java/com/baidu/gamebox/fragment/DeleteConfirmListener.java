/*
 * Positive-button handler of the delete confirmation dialog: it dismisses the dialog, then starts
 * an asynchronous removal of the selected downloads.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

  final DownloadManageFragment fragment;

  DeleteConfirmListener(DownloadManageFragment f) {
    fragment = f;
  }

  @Override
  public final void onClick(final DialogInterface dialog, int which) {
    dialog.dismiss();
    new DeleteDownloadsTask(this).execute();
  }
}
