package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar whose progress drawable can be switched (the green and the yellow bar) while it
 * keeps its progress.
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setProgressResource(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        Drawable old = getProgressDrawable();
        if (old != null) {
            drawable.setBounds(old.getBounds());
        }
        int progress = getProgress();
        setProgressDrawable(drawable);
        // Setting the progress again makes the new drawable show the current level.
        setProgress(0);
        setProgress(progress);
    }
}
