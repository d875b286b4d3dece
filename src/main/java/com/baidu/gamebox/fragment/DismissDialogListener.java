/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog and
 * leaves the selection and edit mode as they were.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

  final DownloadManageFragment fragment;

  DismissDialogListener(DownloadManageFragment f) {
    fragment = f;
  }

  @Override
  public final void onClick(final DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
