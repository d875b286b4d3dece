package com.baidu.gamebox.fragment;

import com.baidu.gamebox.listener.ImageUrlUtils;

/**
 * Maps a URL to a file name for the detail page's shared disk cache.
 */
final class CacheKeyFactory implements com.b.a.a.a.b.a_2{
	final GameDetailFragment fragment;

	CacheKeyFactory(GameDetailFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final String a(String url) {
		return ImageUrlUtils.toFileName(url);
	}
}
