/*
 * Reacts to each edit of a SearchFragment's keyword field by toggling the clear button and either
 * scheduling suggestions or hiding them.
 */
package com.baidu.gamebox.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.gamebox.listener.CommonUtils;

final class SearchTextWatcher implements TextWatcher {

    final SearchFragment host;

    SearchTextWatcher(SearchFragment searchfragment) {
        host = searchfragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String str = host.keywordEditText.getText().toString();
        // Any pending message -1 is removed first, so quick typing leaves at most one delayed
        // message. That message is sent 100 ms after the last non-blank edit, and only when
        // suggestions are enabled.
        host.handler.removeMessages(-1);
        host.clearButton.setVisibility(CommonUtils.isBlank(str) ? View.INVISIBLE : View.VISIBLE);
        if (!CommonUtils.isBlank(str)) {
            if (host.searchSuggestEnabled) {
                host.handler.sendMessageDelayed(host.handler.obtainMessage(-1), 100);
            }
            // updateSuggestions(true) runs at once, whether or not the delayed message was sent.
            host.updateSuggestions(true);
        } else {
            // Blank text also hides the suggestions and the empty view.
            host.setSuggestVisible(false, true);
            host.setEmptyViewVisible(false);
        }
    }
}
