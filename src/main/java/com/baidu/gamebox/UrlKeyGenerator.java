package com.baidu.gamebox;

import com.baidu.gamebox.util.Md5Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

final class UrlKeyGenerator extends Md5FileNameGenerator {
	final ImageLoaderThread loader;
	UrlKeyGenerator(ImageLoaderThread loader) {
		super();
		this.loader = loader;
	}

	/**
	 * Every key is Md5Util.md5 of the input, so equal inputs share one key.
	 */
	@Override
	public final String generate(String s) {
		return Md5Util.md5(s);
	}
}
