/*
 * Turns the callback's messages into calls to HotSearchWordView.onHotWordsLoaded on the handler's
 * thread. Message 1 reports success, message 2 reports failure, and any other code is ignored.
 */
package com.baidu.gamebox.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * forwards the result of loading hot search words to the view
 */
final class HotSearchWordHandler extends Handler {
	final HotSearchWordView hotSearchWordView;

	HotSearchWordHandler(HotSearchWordView hotSearchWordView) {
		super();
		this.hotSearchWordView = hotSearchWordView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The codes match the ones HotSearchWordCallback posts from onData (1) and onResponse (2).
		switch (msg.what) {
		case 1: {
			HotSearchWordView.onHotWordsLoaded(hotSearchWordView, true);
			break;
		}
		case 2: {
			HotSearchWordView.onHotWordsLoaded(hotSearchWordView, false);
			break;
		}
		}
	}
}
