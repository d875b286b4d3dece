package com.baidu.gamebox.fragment;

import com.baidu.gamebox.ui.widget.KeySelectionListener;
import com.baidu.gamebox.util.Logger;

/**
 * The type Keyword click listener.
 */
final class KeywordClickListener implements KeySelectionListener {

    /**
     * The Host.
     */
    final SearchFragment host;

    /**
     * Instantiates a new Keyword click listener.
     *
     * @param host the host
     */
    KeywordClickListener(final SearchFragment host) {
        this.host = host;
    }

    @Override
    public final void onKeySelected(final String key) {
        Logger.debug(SearchFragment.TAG, "mKeywordsFlowOnClickListener.onClick");
        // findByName may give no keyword. search then only toasts and fillKeyword leaves the
        // box. Search must run before the refill so the refill's text change is skipped.
        String keyword = host.historyModel.findByName(key);
        host.search(keyword);
        SearchFragment.fillKeyword(host.keywordEditText, keyword);
    }
}
