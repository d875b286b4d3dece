package com.baidu.gamebox;

import com.b.a.b.a.i;
import com.b.a.b.e;
import com.b.a.b.g;

final class ImageLoaderThread extends Thread {

	final GameBoxApplication application;

	ImageLoaderThread(GameBoxApplication application) {
		super();

		this.application = application;
	}

	@Override
	public final void run() {

		final e instance = e.a();
		// Configuration runs only when instance.b() is false; otherwise the thread ends with
		// nothing changed.
		if (!instance.b()) {
			// 4 when more than two processors are available, otherwise 2.
			final int numCache = Runtime.getRuntime()
					.availableProcessors() > 2 ? 4 : 2;

			final com.b.a.b.i b = new com.b.a.b.i(
					application.getApplicationContext());

			b.a(numCache);
			b.a();

			b.b();
			b.a(new com.b.a.a.b.a.b());

			b.a(i.LIFO);

			b.c();

			b.a(new UrlKeyGenerator(
					this));
			b.e();

			b.f();

			final g config = b.d();

			instance.a(config);

			setPriority(Thread.MIN_PRIORITY);
			interrupt();
		}
	}
}
