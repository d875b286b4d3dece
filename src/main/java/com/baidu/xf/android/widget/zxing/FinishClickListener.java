/*
 * Closes the capture screen when the OK button of the camera error dialog is pressed, since
 * scanning cannot go on without a camera.
 */
package com.baidu.xf.android.widget.zxing;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
  private final CaptureActivity activity;

  FinishClickListener(final CaptureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int i) {
    activity.finish();
  }
}
