package com.baidu.gamebox.fragment;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONSearchSuggesitons;
import com.baidu.gamebox.net.ResultCallback;

/**
 * suggestion callback handler {@code ResultCallback}
 */
final class SuggestionCallback implements ResultCallback {
    /**
     * parent fragment.
     */
    final SearchFragment fragment;

    /**
     * construct callback handler with fragment.
     *
     * @param fragment parent fragment
     */
    SuggestionCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The items and query are stored before success is signalled, so onMessage reads the new
     * list. With a null handler the items are set but never shown.
     */
    @Override
    public final void onData(Object data) {
        JSONSearchSuggesitons suggestionJson = (JSONSearchSuggesitons) data;
        fragment.suggestionModel.setItems(suggestionJson.getSearchSuggesitons());
        fragment.suggestionModel.setTitle(suggestionJson.q);
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(SearchFragment.MSG_SUGGEST_SUCCESS);
        }
    }

    /**
     * Every response reaching here is reported as a suggestion failure.
     */
    @Override
    public final boolean onResponse(JSONBase response) {
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(SearchFragment.MSG_SUGGEST_FAILURE);
        }
        return false;
    }

    @Override
    public final void onComplete() {
        // nothing to do here.
    }
}
