/*
 * Handles the retry button on the result page: it hides the status message and calls
 * restartPreview, which shows the live preview and resumes decoding after a delay.
 */
package com.baidu.xf.android.widget.zxing;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  private final CaptureActivity activity;

  RetryClickListener(final CaptureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    activity.statusText.setVisibility(View.INVISIBLE);
    activity.restartPreview();
  }
}
