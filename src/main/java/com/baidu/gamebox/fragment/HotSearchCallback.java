/*
 * Forwards request start and failure to the requester's handler as bare messages: what 3 on start,
 * what 4 on failure.
 */
package com.baidu.gamebox.fragment;

import android.os.Message;

import com.baidu.gamebox.f.request.RequestListener;
import com.baidu.keepalive.FetchResponse;

final class HotSearchCallback implements RequestListener {
	final SearchRequester presenter;

	HotSearchCallback(SearchRequester presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onStart() {
		presenter.handler.sendMessage(Message.obtain(presenter.handler, 3));
	}

	@Override
	public final void onError(FetchResponse response) {
		// The failure response is dropped; only code 4 reaches the handler.
		presenter.handler.sendMessage(Message.obtain(presenter.handler, 4));
	}
}
