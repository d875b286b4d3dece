/*
 * Closes the capture screen when the camera error dialog is cancelled, for example with the back
 * button, matching its OK button.
 */
package com.baidu.xf.android.widget.zxing;

import android.content.DialogInterface;

final class FinishCancelListener implements DialogInterface.OnCancelListener {
  private final CaptureActivity activity;

  FinishCancelListener(final CaptureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    activity.finish();
  }
}
