/*
 * Receives the hot search word request result, stores the words in the view's model, and signals
 * the view's handler. Message 1 means data arrived and message 2 means a response came back.
 */
package com.baidu.gamebox.ui.widget;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONHotSearchWord;
import com.baidu.gamebox.net.ResultCallback;

/**
 * callback for HotSearchWordView
 */
final class HotSearchWordCallback implements ResultCallback {
	final HotSearchWordView hotSearchWordView;

	HotSearchWordCallback(HotSearchWordView hotSearchWordView) {
		this.hotSearchWordView = hotSearchWordView;
	}

	@Override
	public final void onData(Object jsonObj) {
		JSONHotSearchWord jsonHotSearchWord = (JSONHotSearchWord) jsonObj;
		// The words are stored before message 1 is posted, so the handler sees the new list when
		// it runs.
		hotSearchWordView.model.setHotWords(jsonHotSearchWord.getGame_item_list().getData());
		if (hotSearchWordView.handler != null) {
			hotSearchWordView.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public final boolean onResponse(JSONBase jsonBase) {
		if (hotSearchWordView.handler != null) {
			hotSearchWordView.handler.sendEmptyMessage(2);
		}
		// Always returns false after posting message 2, whatever the response holds.
		return false;
	}

	@Override
	public final void onComplete() {
	}
}
