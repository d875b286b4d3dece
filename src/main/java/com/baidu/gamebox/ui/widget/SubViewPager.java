/*
 * A ViewPager meant to sit inside a parent that also scrolls. While a first-pointer swipe can
 * still move it to another page, it asks the parent not to intercept. At the first or last page,
 * or when the gesture ends, it lets the parent take over. IllegalArgumentException from the
 * pager's own touch handling is swallowed.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class SubViewPager extends ViewPager {

    /**
     * X of the first event of the current gesture, or -1 when no gesture is in progress; it is not
     * updated on move, so direction is measured from where the gesture started.
     */
    private float lastTouchX = -1;

    public SubViewPager(Context context) {
        super(context);
    }

    public SubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean value = false;
        try {
            int index = ev.getActionIndex();
            int pointerId = ev.getPointerId(index);
            // Events whose pointer id is above 0 go only to the pager; parent handling follows
            // only the first pointer.
            if (pointerId > 0) {
                value = super.onInterceptTouchEvent(ev);
            } else {
                value = super.onInterceptTouchEvent(ev);
                // handle parent intercept
                handleParentIntercept(ev);
            }
        } catch (IllegalArgumentException e) {
            // ignored, the last result is returned
        }
        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts true, so a swallowed exception reports the touch as consumed, while interception
        // starts false.
        boolean value = true;
        try {
            int index = ev.getActionIndex();
            int pointerId = ev.getPointerId(index);
            if (pointerId > 0) {
                value = super.onTouchEvent(ev);
            } else {
                // handle parent intercept
                handleParentIntercept(ev);
                value = super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            // ignored, the last result is returned
        }
        return value;
    }

    private void handleParentIntercept(MotionEvent ev) {
        float curX = ev.getX();
        ev.getY();
        // The first event of a gesture blocks parent interception at once.
        if (lastTouchX == -1) {
            lastTouchX = curX;
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
        }
        boolean shouldDisallowIntercept = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
            lastTouchX = -1;
            break;
        case MotionEvent.ACTION_MOVE:
            float xDiff = curX - lastTouchX;
            if (xDiff < 0) {
                // Moving left needs a next page: with 3 pages and index 2 current, 2 < 2 is false,
                // so the parent may intercept.
                shouldDisallowIntercept = (getCurrentItem() < getAdapter().getCount() - 1);
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(shouldDisallowIntercept);
            }
            if (xDiff > 0) {
                // Moving right needs a previous page, so on index 0 the parent may intercept.
                shouldDisallowIntercept = (getCurrentItem() > 0);
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(shouldDisallowIntercept);
            }
            break;
        default:
            break;
        }
    }
}
