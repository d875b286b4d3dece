package com.baidu.gamebox.fragment;

import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.google.gson.Gson;

import java.io.File;

/**
 * Writes a freshly loaded detail as JSON to the detail page's disk cache, under the key
 * (gameId + gamePkgName) that CachedDetailCallback.onResponse reads back.
 */
final class CacheDetailRunnable implements Runnable {
    final CachedDetailCallback callback;
    final JSONAppDetail appDetail;

    CacheDetailRunnable(CachedDetailCallback callback, JSONAppDetail appDetail) {
        this.callback = callback;
        this.appDetail = appDetail;
    }

    @Override
    public final void run() {
        String key = callback.fragment.gameId + callback.fragment.gamePkgName;
        File file = GameDetailFragment.diskCache.get(key);
        if (CommonUtils.writeFile(file.getAbsolutePath(), new Gson().toJson(appDetail), "UTF-8")) {
            GameDetailFragment.diskCache.put(key, file);
        }
    }
}
