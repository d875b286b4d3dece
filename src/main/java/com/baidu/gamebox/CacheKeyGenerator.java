package com.baidu.gamebox;

import com.baidu.gamebox.util.Md5Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

final class CacheKeyGenerator extends Md5FileNameGenerator {
    final GameBoxApplication application;

    CacheKeyGenerator(GameBoxApplication application) {
        this.application = application;
    }

    @Override
    public String generate(String uri) {
        // Every URI's cache key is the MD5 of the URI.
        return Md5Util.md5(uri);
    }
}
