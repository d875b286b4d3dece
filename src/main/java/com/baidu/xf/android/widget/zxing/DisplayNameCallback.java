/*
 * Stores the display name fetched in CaptureActivity.onCreate into the activity, which
 * ConfirmClickListener sends with the QR login.
 */
package com.baidu.xf.android.widget.zxing;

import com.baidu.sapi2.DisplayNameListener;

final class DisplayNameCallback implements DisplayNameListener {
  private final CaptureActivity activity;

  DisplayNameCallback(final CaptureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onDisplayName(final String displayName) {
    activity.displayName = displayName;
  }
}
