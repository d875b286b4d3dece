package com.baidu.xf.android.widget.zxing;

import android.app.Activity;
import android.os.Handler;

/**
 * Finishes the activity after five minutes without activity, so an idle scan does not keep the
 * camera and the screen on.
 */
final class ActivityMonitor {

  private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

  private final Handler handler = new Handler();
  private final Runnable finisher;

  ActivityMonitor(final Activity activity) {
    finisher = new Runnable() {
      @Override
      public void run() {
        activity.finish();
      }
    };
  }

  void onActivity() {
    handler.removeCallbacks(finisher);
    handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
  }

  void onResume() {
    onActivity();
  }

  void onPause() {
    handler.removeCallbacks(finisher);
  }

  void shutdown() {
    onPause();
  }
}
