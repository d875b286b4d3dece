package com.baidu.gamebox.fragment;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Background step for AppUpdateHelper.refreshCacheSize: measures the app's cache directory (the
 * image disc cache and the detail cache live under it). The result reaches showCacheSize on the UI
 * thread.
 */
final class CacheSizeTask extends AsyncTask<String, Object, Long> {
    final AppUpdateHelper owner;
    private CacheSizeTask(AppUpdateHelper owner){
        this.owner = owner;
    }
    /**
     * Only forwards to the private constructor.
     */
    CacheSizeTask(AppUpdateHelper owner, byte unused) {
        this(owner);
    }
    @Override
    protected Long doInBackground(String[] params) {
        return sizeOf(StorageUtils.getCacheDirectory(owner.context));
    }

    private static long sizeOf(File file) {
        long size = 0L;
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
    @Override
    protected void onProgressUpdate(Object[] values) {
    }
    @Override
    protected void onPostExecute(Long result) {
        owner.showCacheSize(result);  
    }

}
