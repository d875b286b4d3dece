/*
 * Turns swipes over a KeywordsFlow into rotations, and ignores the other gestures.
 */
package com.baidu.gamebox.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * gesture listener for KeywordsFlow
 */
final class KeywordsFlowGestureListener implements GestureDetector.OnGestureListener {
	final KeywordsFlow keywordsFlow;

	KeywordsFlowGestureListener(KeywordsFlow keywordsFlow) {
		this.keywordsFlow = keywordsFlow;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true from onDown keeps the GestureDetector tracking this gesture, which it
		// needs in order to deliver onFling later.
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Horizontal travel is tested before vertical travel, and a move must exceed 30 pixels.
		// For example, from x 200 to x 100 the difference is 100, so the flow calls rotate(1). A
		// leftward or upward swipe gives rotate(1), a rightward or downward swipe gives rotate(2),
		// and a shorter move returns false.
		boolean isFling = false;
		if (e1.getX() - e2.getX() > 30) {
			keywordsFlow.rotate(1);
			isFling = true;
		} else if (e1.getX() - e2.getX() < -30) {
			keywordsFlow.rotate(2);
			isFling = true;
		} else if (e1.getY() - e2.getY() > 30) {
			keywordsFlow.rotate(1);
			isFling = true;
		} else if (e1.getY() - e2.getY() < -30) {
			keywordsFlow.rotate(2);
			isFling = true;
		}
		if (keywordsFlow.listener != null) {
			KeywordsFlowListener listener = keywordsFlow.listener;
		}
		return isFling;
	}
}
