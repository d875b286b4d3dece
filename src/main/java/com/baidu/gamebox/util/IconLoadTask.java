/*
 * Background job that loads one package's icon on a pool thread and hands the result back through
 * the loader's handler.
 */
package com.baidu.gamebox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

final class IconLoadTask implements Runnable {
    final Context context;
    final IconLoader loader;
    final String packageName;
    final IconCallback callback;

    IconLoadTask(IconLoader loader, Context context, String packageName, IconCallback callback) {
        this.loader = loader;
        this.context = context;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Bitmap bitmap = loader.loadPackageIcon(context, packageName);
            if (bitmap != null) {
                // Clearing the pending entry lets a later loadIcon call for this package submit
                // again; it uses the same lock as loadIcon.
                synchronized (loader.pending) {
                    loader.pending.remove(packageName);
                }
                Message message = Message.obtain();
                message.what = IconHandler.UPDATE_BITMAP;
                // Element order must match the indices IconHandler reads.
                message.obj = new Object[] {
                        packageName, bitmap, callback
                };
                // Posting, rather than calling directly, makes the callback run on the handler's
                // thread instead of this pool thread.
                loader.handler.sendMessageDelayed(message, 10l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
