/*
 * Passes a click on a keyword view to the KeywordsFlow's item click listener. When no listener is
 * set, the click is dropped.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * click listener for KeywordsFlow
 */
final class KeywordsFlowClickListener implements View.OnClickListener {
	final KeywordsFlow keywordsFlow;
	final String keyword;

	KeywordsFlowClickListener(KeywordsFlow keywordsFlow, String keyword) {
		this.keywordsFlow = keywordsFlow;
		this.keyword = keyword;
	}

	@Override
	public final void onClick(View v) {
		if (keywordsFlow.itemClickListener != null) {
			keywordsFlow.itemClickListener.onItemViewClicked(v);
		}
	}
}
