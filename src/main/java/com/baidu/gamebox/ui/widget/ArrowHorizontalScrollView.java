/*
 * Horizontal scroll view that tracks whether content lies beyond each edge. After every scroll
 * change it recomputes two flags from the scroll offset, view width and scroll range, and stores a
 * flag only when it changes.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ArrowHorizontalScrollView extends HorizontalScrollView {
    private ButtonMarker scrollListener = null;
    
    /**
     * Until the first scroll change, these start as if at the left edge with more content to the
     * right, not as measured values.
     */
    boolean canScrollLeft = false;
    boolean canScrollRight = true;

    public ArrowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        boolean callbackCanScrollLeft = (getScrollX() > 0);
        // Example: with a range of 1000 and a width of 400, scrollX 599 gives true (999 < 1000)
        // and scrollX 600 gives false.
        boolean callbackCanScrollRight = (getScrollX() + getWidth() < computeHorizontalScrollRange());
        
        if (callbackCanScrollLeft != canScrollLeft) {
            if (scrollListener != null) {
                ButtonMarker listener = scrollListener;
            }
            this.canScrollLeft = callbackCanScrollLeft;
        }
        
        if (callbackCanScrollRight != canScrollRight) {
            if (scrollListener != null) {
                ButtonMarker listener = scrollListener;
            }
            this.canScrollRight = callbackCanScrollRight;
        }
    }
}
