package com.baidu.gamebox;

import com.b.a.a.a.b.c;
import com.baidu.gamebox.listener.ImageUrlUtils;

final class CacheKeyGenerator extends c {
    final GameBoxApplication application;

    CacheKeyGenerator(GameBoxApplication application) {
        this.application = application;
    }

    @Override
    public String a(String uri) {
        // Every URI's cache key comes from ImageUrlUtils.getCacheKey.
        return ImageUrlUtils.getCacheKey(uri);
    }
}
