/*
 * Message handler for a KeywordsFlow: message 1 rotates the keywords with rotate(2), the same
 * direction as a rightward or downward fling. Other message codes are ignored.
 */
package com.baidu.gamebox.ui.widget;

import android.os.Message;

import com.baidu.gamebox.util.MessageHost;

/**
 * rotates the keywords of a KeywordsFlow on message 1
 */
final class KeywordsFlowHandler extends MessageHost {
	final KeywordsFlow keywordsFlow;

	KeywordsFlowHandler(KeywordsFlow keywordsFlow) {
		super();
		this.keywordsFlow = keywordsFlow;
	}

	@Override
	public final void onMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			keywordsFlow.rotate(2);
			break;
		}
		}
	}
}
