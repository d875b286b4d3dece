/*
 * Touch listener that gives the touched view focus when it is pressed or released, and never
 * consumes the event.
 */
package com.baidu.sapi2.ui;

import android.view.MotionEvent;
import android.view.View;

final class SocialLoginTouchListener implements View.OnTouchListener {
    final SocialLoginAcitivity activity;

    SocialLoginTouchListener(SocialLoginAcitivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Focus is requested only when the view lacks it, so repeated touches do not ask
                // again.
                if (!paramView.hasFocus()) {
                    paramView.requestFocus();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
