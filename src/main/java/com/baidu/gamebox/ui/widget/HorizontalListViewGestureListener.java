/*
 * Routes the gesture callbacks of a HorizontalListView back into that list. Down and fling are
 * handed to the list's own onDown and fling methods. A scroll adds the horizontal distance to the
 * list's shared scrollOffset and asks for a new layout. A confirmed tap or a long press is matched
 * to the child view under the finger, and that child's adapter position is passed to the list's
 * item listeners.
 */
package com.baidu.gamebox.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * handles scrolling, flinging, taps and long presses on a HorizontalListView
 */
final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListViewGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return listView.onDown();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.fling(velocityX);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			// The offset is changed while holding the list's monitor, because other code
			// synchronizes on the same view; the layout request is made after the lock is
			// released.
			listView.scrollOffset += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		for (int index = 0; index < listView.getChildCount(); index++) {
			View child = listView.getChildAt(index);
			if (isTouchInside(e, child)) {
				if (listView.onItemClickListener != null) {
					// A child at index i shows adapter position leftViewIndex + 1 + i; for
					// example, with leftViewIndex 4, child 0 is position 5.
					listView.onItemClickListener.onItemClick(listView, child,
							listView.leftViewIndex + 1 + index, listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child,
							listView.leftViewIndex + 1 + index, listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				// Only the first child that contains the touch is reported, even if children
				// overlap.
				break;
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = listView.getChildAt(index);
			if (isTouchInside(e, child)) {
				if (listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, child,
							listView.leftViewIndex + 1 + index, listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				break;
			}
		}
	}

	/**
	 * Compares screen coordinates on both sides, the view's on-screen location and the event's raw
	 * x and y, so scrolling of the parent does not skew the hit test.
	 */
	private static boolean isTouchInside(MotionEvent e, View v) {
		Rect outRect = new Rect();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int left = location[0];
		int right = left + v.getWidth();
		int top = location[1];
		int bottom = top + v.getHeight();
		outRect.set(left, top, right, bottom);

		return outRect.contains((int) e.getRawX(), (int) e.getRawY());
	}
}
