/*
 * ImageView that keeps a checked flag and, while it is set, adds state_checked to its drawable
 * state so state-list drawables can show it. setChecked refreshes the drawable state only when the
 * flag actually changes, and toggle goes through it.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * checkable image view
 * 
 */
public class CheckableImageView extends ImageView implements Checkable {

    private boolean checked;
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the checked state merged below.
        extraSpace++;
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        if( isChecked() ) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }
}
