/*
 * FrameLayout holding one image from drawable al.c. Its enter and exit animations are loaded from
 * resources chosen by mode, and its image turns with d (0 to -180) and e_3 (back). The view
 * listens to its own enter and exit animations. That listener makes it visible at each start, GONE
 * after exit and VISIBLE after enter, and clears the animation at the end. a() reports whether it
 * is shown or entering.
 */
package com.handmark.pulltorefresh.library.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.aj;
import com.handmark.pulltorefresh.library.ak;
import com.handmark.pulltorefresh.library.al;
import com.handmark.pulltorefresh.library.k;

@SuppressLint("ViewConstructor")
public final class d extends FrameLayout implements Animation.AnimationListener{

    private ImageView c;
    private Animation b;
    private Animation a;

    private final Animation d;
    private final Animation e_3;

    public d(Context context, k mode){
        super(context);

        c = new ImageView(context);
        final Drawable arrowDrawable = getResources().getDrawable(al.c);
        c.setImageDrawable(arrowDrawable);
        int padding = getResources().getDimensionPixelSize(ak.a);
        c.setPadding(padding, padding, padding, padding);
        addView(c);

        int inAnimResId;
        int outAnimResId;
        // PULL_FROM_END uses aj.a/aj.c with background al.d and flips the image by matrix; other
        // modes use aj.b/aj.d and al.e.
        switch(mode){
            case PULL_FROM_END:
                inAnimResId = aj.a;
                outAnimResId = aj.c;

                setBackgroundResource(al.d);

                c.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                // The pivot is the drawable's intrinsic centre, for example (24, 24) for a 48x48
                // image.
                matrix.setRotate(180, arrowDrawable.getIntrinsicWidth() / 2f, arrowDrawable.getIntrinsicHeight() / 2f);
                c.setImageMatrix(matrix);

                break;
            case PULL_FROM_START:
            default:
                inAnimResId = aj.b;
                outAnimResId = aj.d;

                setBackgroundResource(al.e);

                break;
        }

        a = AnimationUtils.loadAnimation(context, inAnimResId);
        // Listening to both animations keeps visibility in step with them.
        a.setAnimationListener(this);
        b = AnimationUtils.loadAnimation(context, outAnimResId);
        b.setAnimationListener(this);

        LinearInterpolator interpolator = new LinearInterpolator();
        d = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        d.setInterpolator(interpolator);
        d.setDuration(150);
        d.setFillAfter(true);

        e_3 = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        e_3.setInterpolator(interpolator);
        e_3.setDuration(150);
        e_3.setFillAfter(true);
    }

    /**
     * While an animation runs, only the enter animation counts as showing; otherwise visibility
     * decides.
     */
    public final boolean a(){
        final Animation anim = getAnimation();
        if(anim != null){
            return a == anim;
        }

        return getVisibility() == VISIBLE;
    }

    public final void b(){
        startAnimation(b);
    }

    public final void c(){
        // The image rotation is cleared before entering so the arrow starts unrotated.
        c.clearAnimation();
        startAnimation(a);
    }

    @Override
    public final void onAnimationEnd(Animation animation){
        if(animation == b){
            // After the exit animation the image rotation is reset and the view is hidden.
            c.clearAnimation();
            this.setVisibility(GONE);
        } else if(animation == a){
            this.setVisibility(VISIBLE);
        }

        // Clearing makes getAnimation null, so a() falls back to the visibility check.
        this.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation){
    }

    @Override
    public final void onAnimationStart(Animation animation){
        // Visibility is set at every start so both the enter and exit animations are drawn.
        this.setVisibility(VISIBLE);
    }

    public final void d(){
        // Holds the image at -180 afterwards because fillAfter is set; e() turns it back.
        c.startAnimation(d);
    }

    public final void e(){
        c.startAnimation(e_3);
    }
}
