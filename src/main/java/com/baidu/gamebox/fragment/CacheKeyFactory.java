/*
 * Names disk-cache files after the MD5 of each URL, so equal URLs always map to the same cache
 * file.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.util.Md5Util;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

final class CacheKeyFactory implements FileNameGenerator {
	final GameDetailFragment fragment;

	CacheKeyFactory(GameDetailFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final String generate(String url) {
		return Md5Util.md5(url);
	}
}
