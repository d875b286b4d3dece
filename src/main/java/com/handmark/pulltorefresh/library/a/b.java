/*
 * Subclass of f that flips its image view b by 180 degrees as an arrow. The constructor builds two
 * 150 ms rotations about the view centre that keep their end state: f turns to the angle and g
 * turns back. a(Drawable) sizes and orients the drawable by pull mode and scroll direction. b()
 * and d() swap visibility between b and c_3; c() starts f, and a() starts g only while f is
 * applied.
 */
package com.handmark.pulltorefresh.library.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.al;
import com.handmark.pulltorefresh.library.k;
import com.handmark.pulltorefresh.library.q;

@SuppressLint("ViewConstructor")
public final class b extends f{

    private final Animation f;
    private final Animation g;

    public b(Context context, k mode, q scrollDirection, TypedArray attrs){
        super(context, mode, scrollDirection, attrs);

        // PULL_FROM_START rotates to -180, other modes to +180.
        int rotateAngle = 180;
        if(mode == k.PULL_FROM_START){
            rotateAngle = -rotateAngle;
        }

        f = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        f.setInterpolator(a);
        f.setDuration(150);
        f.setFillAfter(true);

        g = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        g.setInterpolator(a);
        g.setDuration(150);
        g.setFillAfter(true);
    }

    @Override
    protected final int e(){
        return al.a;
    }

    @Override
    protected final void a(Drawable imageDrawable){
        if(imageDrawable != null){
            int dHeight = imageDrawable.getIntrinsicHeight();
            int dWidth = imageDrawable.getIntrinsicWidth();
            ViewGroup.LayoutParams params = b.getLayoutParams();
            // The box is a square of the larger side; a 40x60 drawable gets 60x60 and is shifted
            // by (10, 0) to centre it.
            params.width = params.height = Math.max(dHeight, dWidth);
            b.requestLayout();

            b.setScaleType(ImageView.ScaleType.MATRIX);

            Matrix matrix = new Matrix();

            matrix.postTranslate((params.width - dWidth) / 2f, (params.height - dHeight) / 2f);

            float arrawAngle = 0;
            // Vertical layouts point at 0 for start and 180 for end; horizontal layouts use 270
            // and 90. Other modes keep 0.
            switch(d){
                case PULL_FROM_START:
                    arrawAngle = (e == q.HORIZONTAL) ? 270 : 0;
                    break;
                case PULL_FROM_END:
                    arrawAngle = (e == q.HORIZONTAL) ? 90 : 180;
                    break;
            }

            matrix.postRotate(arrawAngle, params.width / 2f, params.height / 2f);

            b.setImageMatrix(matrix);
        }
    }

    @Override
    protected final void a(float scaleOfLayout){
    }

    @Override
    protected final void b(){
        b.clearAnimation();
        b.setVisibility(INVISIBLE);
        c_3.setVisibility(VISIBLE);
    }

    @Override
    protected final void c(){
        b.startAnimation(f);
    }

    @Override
    protected final void a(){
        // The reverse rotation runs only if the flip is the current animation, so an unflipped
        // arrow is never turned back.
        if(f == b.getAnimation()){
            b.startAnimation(g);
        }
    }

    @Override
    protected final void d(){
        b.clearAnimation();
        c_3.setVisibility(GONE);
        b.setVisibility(VISIBLE);
    }

}
