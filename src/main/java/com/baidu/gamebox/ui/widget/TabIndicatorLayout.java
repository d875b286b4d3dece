package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabIndicatorLayout extends LinearLayout {

    private int lastWidth;
    private int tabWidth;
    private ViewMarker changeListener;

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed && getWidth() != lastWidth && changeListener != null) {
            lastWidth = getWidth();
            ViewMarker listener = changeListener;
        }
        // shift the second child so it is centered within its tab slot
        if (getChildCount() > 1) {
            View item0 = getChildAt(0);
            View item1 = getChildAt(1);
            // Applies only when both of the first two children are visible and tabWidth is set.
            if (tabWidth != 0 && item0.getVisibility() == View.VISIBLE && item1.getVisibility() == View.VISIBLE) {
                // Integer division, so tabWidth must be nonzero. For example, with width 720,
                // tabWidth 2 and item0 width 200, the slot is 360 and the offset 80, so item1 is
                // narrowed by 80 on each side.
                int offset = (int) ((getMeasuredWidth() / tabWidth - item0.getMeasuredWidth()) * 0.5f);
                item1.layout(item1.getLeft() + offset, item1.getTop(), item1.getRight() - offset, item1.getBottom());
            }
        }
    }
}
