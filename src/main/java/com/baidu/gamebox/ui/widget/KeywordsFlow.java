package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Keywords (its TextView children) scattered over the view. A fling, or KeywordsFlowHandler's
 * message 1, scatters them anew, flying in from the front (direction 1) or from the back
 * (direction 2). A tap on a keyword goes to itemClickListener.
 */
public class KeywordsFlow extends FrameLayout {

    OnItemViewClickListener itemClickListener;

    KeywordsFlowListener listener;

    private final Random random = new Random();

    private final GestureDetector gestureDetector;

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new KeywordsFlowGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Places every keyword at a random spot inside the view and animates it in.
     */
    final void rotate(int direction) {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                child.setTag(((TextView) child).getText().toString());
                child.setOnClickListener(new KeywordsFlowClickListener(this, (String) child.getTag()));
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.leftMargin = random.nextInt(Math.max(1, width - child.getMeasuredWidth()));
            params.topMargin = random.nextInt(Math.max(1, height - child.getMeasuredHeight()));
            child.setLayoutParams(params);

            float from = direction == 1 ? 2.0f : 0.0f;
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(new ScaleAnimation(from, 1.0f, from, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            animation.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            animation.setDuration(600);
            child.startAnimation(animation);
        }
    }
}
