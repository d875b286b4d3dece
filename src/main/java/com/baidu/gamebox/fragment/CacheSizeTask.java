package com.baidu.gamebox.fragment;

import android.os.AsyncTask;

/**
 * Background step for AppUpdateHelper.refreshCacheSize. Its result reaches showCacheSize on the UI
 * thread, so 0 is shown as "0.00 ".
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
        String tag = AppUpdateHelper.TAG;
        // the cache size is not measured; zero is always reported
        return 0L;
    }
    @Override
    protected void onProgressUpdate(Object[] values) {
    }
    @Override
    protected void onPostExecute(Long result) {
        owner.showCacheSize(result);  
    }

}
