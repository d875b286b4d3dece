/*
 * Runnable that calls TopGameCache.init with the context it was built with; startLoading runs it
 * on a low-priority thread.
 */
package com.baidu.gamebox;

import android.content.Context;

final class TopGameLoadTask implements Runnable {

	final Context context;
	
	TopGameLoadTask(Context c) {

		context = c;
	}

	@Override
	public final void run() {

		TopGameCache.init(context);
	}
}
