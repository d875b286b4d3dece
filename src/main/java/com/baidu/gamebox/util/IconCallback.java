/*
 * Callback that receives a loaded icon bitmap together with its package name.
 */
package com.baidu.gamebox.util;

import android.graphics.Bitmap;

public interface IconCallback {
    void onIconLoaded(String packageName, Bitmap bitmap);
}
