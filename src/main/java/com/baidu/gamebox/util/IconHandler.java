/*
 * Delivers finished icon loads. An UPDATE_BITMAP message carries an Object array holding package
 * name, bitmap and callback, in that order. The callback then receives the first two on the thread
 * whose looper this handler uses.
 */
package com.baidu.gamebox.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class IconHandler extends Handler {
    static final int UPDATE_BITMAP = 1;

    final IconLoader loader;

    IconHandler(IconLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case UPDATE_BITMAP:
                Object[] arr = (Object[]) message.obj;
                String packageName = (String)arr[0];
                Bitmap bitmap = (Bitmap)arr[1];
                ((IconCallback)arr[2]).onIconLoaded(packageName, bitmap);
                break;

            default:
                break;
        }
    }
}
