/*
 * Process-wide singleton around a support-library LruCache that maps string keys to Bitmaps. It
 * drops the least recently used entry once the entry limit is passed.
 */
package com.baidu.gamebox.util;

import android.graphics.Bitmap;

public class BitmapCache {
    private static final String tag =
            BitmapCache.class.getSimpleName();

    private static volatile BitmapCache instance = null;
    private static Object instanceLock = new Object();

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // The second null check under the lock stops two threads that both saw null from
                // each building an instance. The volatile field makes the built reference visible
                // to other threads.
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    // Holds up to 50 bitmaps, each counted as one entry.
    private android.support.v4.util.LruCache<String, Bitmap> bitmapCache =
            new android.support.v4.util.LruCache<String, Bitmap>(50);

    public final Bitmap getBitmap(final String key) {
        return bitmapCache.get(key);
    }

    /**
     * Returns the bitmap that was stored under this key before, or null if there was none.
     */
    public final Bitmap putBitmap(final String key, final Bitmap obj) {
        return bitmapCache.put(key, obj);
    }

}
