/*
 * Builds badge images from a type value whose three low bits each pick one icon. The chosen icons
 * are drawn side by side into one transparent bitmap, left to right in bit order. The result is
 * cached in a static eight-slot array indexed by the masked type, so each bit combination is drawn
 * only once and later calls return the same drawable instance.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;

public class BadgeDrawableFactory {

    public static final String TAG = BadgeDrawableFactory.class.getSimpleName();

    /**
     * The drawing loop indexes this array and ICON_RES_IDS with the same i, so it needs at least
     * as many entries as ICON_RES_IDS, in matching order.
     */
    public static final int[] BIT_VALUES = {1, 2, 4};
    public static final int[] ICON_RES_IDS = {R.drawable.icon_official, R.drawable.icon_large, R.drawable.icon_crack};

    /**
     * Indexed by the type masked to 0..7; slot 0 is never filled because type 0 returns null
     * before the cache is read.
     */
    private static BitmapDrawable[] sCache = new BitmapDrawable[8];

    private BadgeDrawableFactory() {//private for static class
    }

    public static BitmapDrawable getBadge(Context context, int type) {
        // Mask 6 clears bit 1, so the first icon never appears through this method; for example,
        // type 7 becomes 6.
        type = type & 6;
        return createBadge(context, type);
    }

    public static BitmapDrawable createBadge(Context context, int type) {
        type = type & 7;
        if (type == 0) {
            return null;
        }
        if (sCache[type] == null) {
            // Count the set bits, one badge each.
            int badgeCount=0,bitValue = type;
            while (bitValue != 0) {
                if (bitValue % 2 != 0){
                    badgeCount++;
                }
                bitValue = bitValue>>1;
            }
            Bitmap bitmap = Bitmap.createBitmap(
                    CommonUtils.dp2pxWithAppDensity(badgeCount * 28 - 2), CommonUtils.dp2pxWithAppDensity(15), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            bitmap.eraseColor(Color.TRANSPARENT);

            int num = 0;
            Rect rect;
            Bitmap resBm;
            for (int i = 0, length = ICON_RES_IDS.length; i < length; i++) {
                if ((type & BIT_VALUES[i]) != 0) {
                    // Badge number num starts at num*28 dp, so the second icon drawn spans 28 to
                    // 54 dp.
                    int startLeft = CommonUtils.dp2pxWithAppDensity(num * 28);
                    int endLeft = startLeft + CommonUtils.dp2pxWithAppDensity(26);
                    rect = new Rect(startLeft, 0, endLeft, CommonUtils.dp2pxWithAppDensity(15));
                    // The cast requires each icon resource to resolve to a BitmapDrawable.
                    resBm = ((BitmapDrawable) context.getResources().getDrawable(ICON_RES_IDS[i])).getBitmap();
                    canvas.drawBitmap(resBm, null, rect, null);
                    num ++;
                }
            }

            sCache[type] = new BitmapDrawable(context.getResources(), bitmap);
        }
        return sCache[type];
    }
}
