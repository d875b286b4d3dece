/*
 * Shows a row of five clickable star images for a rating on a 0–10 scale, where each star is worth
 * two points. The constructors build the stars and then apply the stored rating, so setRating can
 * count on five children being present. Each star gets a listener object that holds this view and
 * the star's index.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.gamebox.R;

public class EditRateView extends LinearLayout {
    /**
     * Rating on the 0–10 scale. The default of 8 lights four stars.
     */
    private int rating = 8;
    
    public EditRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars();
    }
    
    public EditRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStars();
    }
    
    private void initStars() {
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            star.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            star.setImageResource(R.drawable.stars_icon_down);
            ((LinearLayout.LayoutParams) star.getLayoutParams()).weight = 1.0F;
            addView(star);
            star.setClickable(true);
            star.setOnClickListener(new StarClickListener(this, i));
        }
        setRating(this.rating);
    }
    
    final void setRating(int rating) {
        this.rating = rating;
        // Scales 0–10 down to 0–5 stars with rounding: a rating of 7 gives round(3.5) = 4, and a
        // rating of 3 gives round(1.5) = 2.
        int realrating = Math.round(5 * rating / 10.0F);
        for (int i = 0; i < 5; i++) {
            ImageView imageview = (ImageView) getChildAt(i);
            // Stars whose index is below the scaled count get the "down" image and the rest get
            // the plain one. This relies on the first five children being the stars.
            if (realrating > i) {
                imageview.setImageResource(R.drawable.stars_icon_down);
            } else {
                imageview.setImageResource(R.drawable.stars_icon);
            }
        }
    }

    public final int getRating() {
        return this.rating;
    }
}
