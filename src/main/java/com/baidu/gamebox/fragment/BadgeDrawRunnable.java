/*
 * Renders a numeric badge for the fragment's update view and applies it. run() paints the count as
 * white text into a new 26dp square ARGB_8888 bitmap. It then looks up R.id.dl_update inside the
 * fragment's contentView. A positive count sets that bitmap and the update background; zero or a
 * negative count clears both. Because it touches views, it has to run on the UI thread.
 */
package com.baidu.gamebox.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;

final class BadgeDrawRunnable implements Runnable{
    final GameDetailFragment fragment;
    /**
     * The count is copied at construction, so a later change on the fragment side does not affect
     * a run already queued.
     */
    final int badgeCount;

    BadgeDrawRunnable(GameDetailFragment fragment, int updateCount) {
        this.fragment = fragment;
        this.badgeCount = updateCount;
    }

    @Override
    public void run() {
        // Any Throwable is swallowed, such as a null view from findViewById or a failed bitmap
        // allocation, and the view stays as it was.
        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    CommonUtils.dp2pxWithAppDensity(26.0F), CommonUtils.dp2pxWithAppDensity(26.0F),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffffff);
            // The rounded rectangle spans 2dp to 26dp on both axes with 10dp corner radii. It is
            // drawn before the text so the digits land on top of it.
            canvas.drawRoundRect(
                    new RectF(
                            CommonUtils.dp2pxWithAppDensity(2.0F),
                            CommonUtils.dp2pxWithAppDensity(2.0F),
                            CommonUtils.dp2pxWithAppDensity(26.0F),
                            CommonUtils.dp2pxWithAppDensity(26.0F)),
                    CommonUtils.dp2pxWithAppDensity(10.0F),
                    CommonUtils.dp2pxWithAppDensity(10.0F), paint);
            paint.setStyle(Paint.Style.FILL);
            // -1 is 0xFFFFFFFF, opaque white, which is used for the digits.
            paint.setColor(-1);
            // Text size and left offset shrink as the number gets wider so it fits the 26dp
            // bitmap: 7 is drawn at 18dp from x=8dp, 42 at 16dp from x=4dp, and 100 or more at
            // 13dp from x=2dp.
            if (badgeCount < 10) {
                paint.setTextSize(CommonUtils.dp2pxWithAppDensity(18.0F));
                canvas.drawText((new StringBuilder()).append(badgeCount).toString(),
                        CommonUtils.dp2pxWithAppDensity(8.0F),
                        CommonUtils.dp2pxWithAppDensity(22.0F), paint);
            } else if (badgeCount < 100) {
                paint.setTextSize(CommonUtils.dp2pxWithAppDensity(16.0F));
                canvas.drawText((new StringBuilder()).append(badgeCount).toString(),
                        CommonUtils.dp2pxWithAppDensity(4.0F),
                        CommonUtils.dp2pxWithAppDensity(21.0F), paint);
            } else {
                paint.setTextSize(CommonUtils.dp2pxWithAppDensity(13.0F));
                canvas.drawText((new StringBuilder()).append(badgeCount).toString(),
                        CommonUtils.dp2pxWithAppDensity(2.0F),
                        CommonUtils.dp2pxWithAppDensity(20.0F), paint);
            }
            ImageView imageView = (ImageView) fragment.contentView
                    .findViewById(R.id.dl_update);
            // Zero and negative counts both take the else branch, which clears the image and the
            // background.
            if (badgeCount > 0) {
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundResource(R.drawable.update);
            } else {
                imageView.setImageBitmap(null);
                imageView.setBackgroundDrawable(null);
            }
        } catch (Throwable e) {
        }
    }

}
