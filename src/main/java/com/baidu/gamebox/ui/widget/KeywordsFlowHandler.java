package com.baidu.gamebox.ui.widget;

import android.os.Message;

import com.baidu.gamebox.listener.DataCallback;

/**
 * rotates the keywords of a KeywordsFlow on message 1
 */
final class KeywordsFlowHandler extends DataCallback {
	final KeywordsFlow keywordsFlow;

	KeywordsFlowHandler(KeywordsFlow keywordsFlow) {
		super();
		this.keywordsFlow = keywordsFlow;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// Rotates with 2, the same value a rightward or downward fling uses.
			keywordsFlow.rotate(2);
			break;
		}
		}
	}
}
