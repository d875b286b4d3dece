/*
 * Draws a number into a 26 dp square bitmap and puts it on the update icon in the activity's
 * extra2Container. The digits are white, and their font size and offset depend on how many digits
 * there are so they fit the square. A count above zero sets the bitmap plus the update background,
 * while zero or less clears both. Any error while drawing or finding the view is swallowed.
 */
package com.baidu.gamebox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.baidu.gamebox.listener.CommonUtils;

/**
 * 绘制更新数量提示
 */
final class BadgeDrawTask implements Runnable {
    final GameBoxActivity activity;
    final int badgeCount;

    BadgeDrawTask(GameBoxActivity activity, int count) {
        this.activity = activity;
        this.badgeCount = count;
    }

    @Override
    public void run() {
        try {
            // Every size passes through dp2pxWithAppDensity, so the badge scales with screen
            // density.
            Bitmap bmp = Bitmap.createBitmap(
                    CommonUtils.dp2pxWithAppDensity(26.0f),
                    CommonUtils.dp2pxWithAppDensity(26.0f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // 先画一个透明的圆角背景
            paint.setColor(0x00FFFFFF);
            // The fill colour has zero alpha, so this rounded rectangle leaves the bitmap
            // transparent.
            RectF destRect = new RectF(CommonUtils.dp2pxWithAppDensity(2.0f),
                    CommonUtils.dp2pxWithAppDensity(2.0f),
                    CommonUtils.dp2pxWithAppDensity(26.0f),
                    CommonUtils.dp2pxWithAppDensity(26.0f));
            canvas.drawRoundRect(destRect, CommonUtils.dp2pxWithAppDensity(10.0f),
                    CommonUtils.dp2pxWithAppDensity(10.0f), paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Larger counts get smaller text placed further left: 7 is drawn at 18 dp from x 8 dp,
            // 42 at 16 dp from x 4 dp, and 123 at 13 dp from x 2 dp. Four or more digits use the
            // three-digit settings.
            if (badgeCount < 10) {
                // 一位数时
                paint.setTextSize(CommonUtils.dp2pxWithAppDensity(18.0f));
                canvas.drawText("" + badgeCount, CommonUtils.dp2pxWithAppDensity(8.0f),
                        CommonUtils.dp2pxWithAppDensity(22.0f), paint);
            } else if (badgeCount < 100) {
                // 两位数时
                paint.setTextSize(CommonUtils.dp2pxWithAppDensity(16.0f));
                canvas.drawText("" + badgeCount, CommonUtils.dp2pxWithAppDensity(4.0f),
                        CommonUtils.dp2pxWithAppDensity(21.0f), paint);
            } else {
                // 三位数时
                paint.setTextSize(CommonUtils.dp2pxWithAppDensity(13.0f));
                canvas.drawText("" + badgeCount, CommonUtils.dp2pxWithAppDensity(2.0f),
                        CommonUtils.dp2pxWithAppDensity(20.0f), paint);
            }

            // While the container is null, nothing is shown even though the bitmap is still drawn.
            if (activity.extra2Container != null) {
                ImageView view = (ImageView) activity.extra2Container
                        .findViewById(R.id.dl_update);
                if (badgeCount > 0) {
                    view.setImageBitmap(bmp);
                    view.setBackgroundResource(R.drawable.update);
                } else {
                    view.setImageBitmap(null);
                    view.setBackgroundDrawable(null);
                }
            }
        } catch (Throwable e) {
            // 防止绘制异常带来闪退
        }
    }
}
