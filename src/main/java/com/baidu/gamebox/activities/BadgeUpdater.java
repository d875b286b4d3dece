/*
 * Draws the number of in-progress downloads as a small bitmap badge on the title bar download
 * button, or clears the badge. CategoryListActivity posts it to the UI thread.
 */
package com.baidu.gamebox.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;

final class BadgeUpdater implements Runnable {
    final CategoryListActivity activity;
    final int count;

    BadgeUpdater(CategoryListActivity categoryListActivity, int i) {
        activity = categoryListActivity;
        count = i;
    }

    @Override
    public final void run() {
        try {
            // The badge is a 26 by 26 dp bitmap, and dipToPx turns each dp size into pixels for
            // the current screen.
            Bitmap bitmap = Bitmap.createBitmap(CommonUtils.dipToPx(26.0F), CommonUtils.dipToPx(26.0F), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(16777215);
            canvas.drawRoundRect(new RectF(CommonUtils.dipToPx(2.0F), CommonUtils.dipToPx(2.0F), CommonUtils.dipToPx(26.0F), CommonUtils.dipToPx(26.0F)), CommonUtils.dipToPx(10.0F), CommonUtils.dipToPx(10.0F), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            // text size and offset depend on the number of digits
            if (count < 10) {
                paint.setTextSize(CommonUtils.dipToPx(18.0F));
                canvas.drawText("" + count, CommonUtils.dipToPx(8.0F), CommonUtils.dipToPx(22.0F), paint);
            } else if (count < 100) {
                paint.setTextSize(CommonUtils.dipToPx(16.0F));
                canvas.drawText("" + count, CommonUtils.dipToPx(4.0F), CommonUtils.dipToPx(21.0F), paint);
            } else {
                paint.setTextSize(CommonUtils.dipToPx(13.0F));
                canvas.drawText("" + count, CommonUtils.dipToPx(2.0F), CommonUtils.dipToPx(20.0F), paint);
            }
            ImageView view = (ImageView) activity.findViewById(R.id.dl_update);
            // A count of zero or below removes both the image and the background, so no badge
            // shows, and the bitmap drawn above is thrown away.
            if (count > 0) {
                view.setImageBitmap(bitmap);
                view.setBackgroundResource(R.drawable.update);
            } else {
                view.setImageBitmap(null);
                view.setBackgroundDrawable(null);
            }
        } catch (Throwable throwable) {
            // badge drawing failures are ignored
        }
    }
}
