/*
 * Configures the shared universal image loader once, from a background thread. If the singleton is
 * not yet inited, it builds a configuration with a CPU-scaled thread pool, a weak memory cache and
 * LIFO task order. Disc-cache file names come from UrlKeyGenerator, and an application-backed
 * downloader fetches images before the singleton is inited with this configuration.
 */
package com.baidu.gamebox;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

final class ImageLoaderThread extends Thread {

	final GameBoxApplication application;

	ImageLoaderThread(GameBoxApplication application) {
		super();

		this.application = application;
	}

	@Override
	public final void run() {

		final ImageLoader instance = ImageLoader.getInstance();
		// Configuration runs only when the loader is not inited yet; otherwise the thread ends with
		// nothing changed.
		if (!instance.isInited()) {
			// Four loader threads on devices with more than two cores, two otherwise; for example,
			// a four-core device gets 4 and a dual-core one gets 2.
			final int numCache = Runtime.getRuntime()
					.availableProcessors() > 2 ? 4 : 2;

			final ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(
					application.getApplicationContext());

			b.threadPoolSize(numCache);
			// Keeps only one decoded size of each image in memory.
			b.denyCacheImageMultipleSizesInMemory();

			b.memoryCache(new WeakMemoryCache());

			// The most recently queued image is loaded first.
			b.tasksProcessingOrder(QueueProcessingType.LIFO);

			b.discCacheFileNameGenerator(new UrlKeyGenerator(
					this));
			b.imageDownloader(new UriImageFetcher(application,
					application.getApplicationContext()));

			final ImageLoaderConfiguration config = b.build();

			instance.init(config);

			// Both calls come after init and just before run returns, so they do not change the
			// configuration.
			setPriority(Thread.MIN_PRIORITY);
			interrupt();
		}
	}
}
