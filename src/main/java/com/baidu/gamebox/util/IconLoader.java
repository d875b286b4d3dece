/*
 * Loads installed apps' icons asynchronously through a shared cache. loadIcon returns a cached
 * bitmap at once. On a miss it returns null, records the package as pending and submits an
 * IconLoadTask to a 10-thread pool. The task caches the bitmap, then posts it through IconHandler
 * to the callback.
 */
package com.baidu.gamebox.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.baidu.gamebox.GameBoxApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconLoader {
    private static final String TAG = IconLoader.class.getSimpleName();
    private static IconLoader instance = null;
    private ExecutorService executor;
    /**
     * Packages with a load in flight; access is guarded by synchronizing on this list, here and in
     * IconLoadTask.
     */
    List<String> pending;
    final Handler handler;
    private PackageManager packageManager;
    private BitmapCache cache;

    private IconLoader() {
        executor = Executors.newFixedThreadPool(10);
        pending = new ArrayList<String>();
        packageManager = null;
        // A Handler built without a looper binds to the current thread's looper, so the first
        // getInstance call must come from a looper thread.
        handler = new IconHandler(this);
        cache = BitmapCache.getInstance();
        packageManager = GameBoxApplication.getInstance2().getPackageManager();
    }

    public static IconLoader getInstance() {
        if (instance == null) {
            instance = new IconLoader();
        }

        return instance;
    }

    public final Bitmap loadIcon(Context context, String packageName, IconCallback callback) {
        Bitmap bitmap = cache.getBitmap(packageName);
        if (bitmap == null) {
            synchronized (pending) {
                // A repeat request for a still-pending package submits nothing, so that caller's
                // callback is never invoked.
                if (!pending.contains(packageName)) {
                    pending.add(packageName);
                    executor.submit(new IconLoadTask(this, context, packageName, callback));
                }
            }
        }
        return bitmap;
    }

    final Bitmap loadPackageIcon(Context context, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            PackageManager pm = context.getPackageManager();
            Bitmap bitmap = ((BitmapDrawable) packageInfo.applicationInfo.loadIcon(pm)).getBitmap();
            if (bitmap != null) {
                cache.putBitmap(packageName, bitmap);
                return bitmap;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error(TAG, ex.getMessage());
        }
        return null;
    }
}
