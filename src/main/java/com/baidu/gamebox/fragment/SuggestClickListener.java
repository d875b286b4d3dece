package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * <p/>
 * Suggestion item click listener.
 */
final class SuggestClickListener implements AdapterView.OnItemClickListener {
    /**
     * The Host.
     */
    final SearchFragment host;

    /**
     * Instantiates a new Suggestion item click listener.
     *
     * @param host the host
     */
    SuggestClickListener(final SearchFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view,
                                  final int i, final long l) {
        // Position i indexes suggestionModel directly. This works because updateSuggestions gives
        // the adapter that same list.
        final String suggest = (String) host.suggestionModel.getItems().get(i);
        host.hotSearchWordView.getVisibility();
        // Search before refill, so the refill's text change does not request suggestions again.
        host.search(suggest);
        SearchFragment.fillKeyword(host.keywordEditText, suggest);
    }
}
