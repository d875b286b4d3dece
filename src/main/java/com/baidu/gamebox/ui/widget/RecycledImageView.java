package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.gamebox.R;

/**
 * Screenshot image that shows a placeholder while empty or loading and can drop its bitmap.
 */
public class RecycledImageView extends ImageView {

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showEmptyImage() {
        setImageResource(R.drawable.screenshot_empty);
    }

    public final void showLoadingImage() {
        setImageResource(R.drawable.screenshot_loading);
    }

    /**
     * Drops the bitmap so that it can be freed; the view stays in place.
     */
    public final void releaseImage() {
        setImageDrawable(null);
    }
}
