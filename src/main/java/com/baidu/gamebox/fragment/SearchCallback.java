/*
 * Relays request start and failure to the requester's handler as messages with what codes 1 and 2,
 * each carrying an ErrorType as its object.
 */
package com.baidu.gamebox.fragment;

import android.os.Message;

import com.baidu.gamebox.f.request.RequestListener;
import com.baidu.asynchttp.ErrorType;

final class SearchCallback implements RequestListener {
	final SearchRequester presenter;

	SearchCallback(SearchRequester presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onStart() {
		// Start carries NO_EXCEPTION, so obj holds an ErrorType under both codes.
		presenter.handler.sendMessage(Message.obtain(presenter.handler, 1,
				ErrorType.NO_EXCEPTION));
	}

	@Override
	public final void onError(ErrorType response) {
		presenter.handler.sendMessage(Message.obtain(presenter.handler, 2,
				response));
	}
}
