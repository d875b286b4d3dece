package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.gamebox.R;

/**
 * Read-only counterpart of {@link EditRateView}: shows a 0–10 rating as five stars.
 */
public class RateView extends LinearLayout {

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.stars_icon);
            addView(star, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Stars with an index below round(rating / 2) are filled, the rest are empty.
     */
    public final void setRating(float rating) {
        int realrating = Math.round(5 * rating / 10.0F);
        for (int i = 0; i < 5; i++) {
            ((ImageView) getChildAt(i)).setImageResource(realrating > i ? R.drawable.stars_icon_down : R.drawable.stars_icon);
        }
    }

    public final void setRate(int rate) {
        setRating(rate);
    }
}
