/*
 * Returns the screen width in pixels from the context's current display metrics.
 */
package com.baidu.vslib.util;

import android.content.Context;

/**
 * 屏幕尺寸信息
 */
public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context .getResources().getDisplayMetrics().widthPixels;
    }

}
