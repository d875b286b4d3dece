/*
 * Result callback for a game-detail request that hands the detail to GameDetailFragment, with a
 * disk-cached JSON copy as a fallback. onData passes the decoded detail on, onResponse reads and
 * parses the cached file, and onComplete ends the loading state and the timing run named by
 * cacheKey.
 */
package com.baidu.gamebox.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.vslib.util.PerformanceTracker;
import com.google.gson.Gson;

final class CachedDetailCallback implements ResultCallback {
    final GameDetailFragment fragment;
    final String cacheKey;

    CachedDetailCallback(GameDetailFragment fragment, String cacheKey) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onData(Object obj) {
        JSONAppDetail appDetail;
        appDetail = (JSONAppDetail)obj;
        // CacheDetailRunnable is posted through a Handler on the calling thread's looper, and only
        // when a disk cache exists and the detail is non-null. The fragment is notified at once
        // either way, even with null.
        if (GameDetailFragment.diskCache != null && appDetail != null)
        {
            (new Handler()).post(new CacheDetailRunnable(this, appDetail));
        }
        fragment.onDetailLoaded(appDetail);

    }

    @Override
    public final boolean onResponse(JSONBase jsonbase) {
        String s;
        boolean flag = true;
        // Fall back to the cached copy of the detail
        s = CommonUtils.readFile((new StringBuilder()).append(GameDetailFragment.diskCache.get((new StringBuilder()).append(fragment.gameId).append(fragment.gamePkgName).toString()).getAbsolutePath()).toString(), "UTF-8");
        if (!TextUtils.isEmpty(s)) {
            fragment.onDetailLoaded((new Gson()).fromJson(s, JSONAppDetail.class));
            flag = false;
        } else {
            fragment.onDetailLoaded((JSONAppDetail) null);
        }
        // Returns false when the cached copy was parsed and delivered, and true when the cached
        // text was empty.
        return flag;
    }

    @Override
    public final void onComplete() {
        // cacheKey is used here only as the PerformanceTracker key: the timer is stopped first,
        // then reported.
        fragment.detailLoader.setLoading(false);
        DownloadManager.endOperation();
        PerformanceTracker.getInstance().stop(cacheKey);
        PerformanceTracker.getInstance().report(cacheKey);
    }
}
