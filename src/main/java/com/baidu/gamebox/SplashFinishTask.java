/*
 * Ends the splash screen: unless the activity is paused, it collapses the fake status bar to zero
 * height and calls onSplashFinish, and the activity always finishes.
 */
package com.baidu.gamebox;

import android.widget.LinearLayout;

final class SplashFinishTask implements Runnable {
    final SplashActivity activity;

    SplashFinishTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.paused) {
            if (activity.fakeStatusBar != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, 0);
                activity.fakeStatusBar.setLayoutParams(lp);
            }
            activity.onSplashFinish();
        }
        activity.finish();
    }
}
