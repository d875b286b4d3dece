package com.baidu.gamebox;

import com.b.a.a.a.b.c;
import com.baidu.gamebox.util.HashUtils;

final class UrlKeyGenerator extends c {
	final ImageLoaderThread loader;
	UrlKeyGenerator(ImageLoaderThread loader) {
		super();
		this.loader = loader;
	}

	/**
	 * Every key is HashUtils.md5 of the input, so equal inputs share one key.
	 */
	@Override
	public final String a(String s) {
		return HashUtils.md5(s);
	}
}
