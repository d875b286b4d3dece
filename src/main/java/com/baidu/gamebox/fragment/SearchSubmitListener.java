/*
 * Editor action listener that searches the keyword field's current text on any editor action. It
 * returns false, so the action is not reported as consumed.
 */
package com.baidu.gamebox.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchSubmitListener implements TextView.OnEditorActionListener {

    final SearchFragment host;

    SearchSubmitListener(SearchFragment searchfragment) {
        host = searchfragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        host.search(host.keywordEditText.getText().toString());
        return false;
    }
}
