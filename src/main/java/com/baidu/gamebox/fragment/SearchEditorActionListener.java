package com.baidu.gamebox.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Search editor event listener.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * The Host.
     */
    final SearchFragment host;

    /**
     * Instantiates a new Search editor event listener.
     *
     * @param host the host
     */
    SearchEditorActionListener(final SearchFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId,
                                        final KeyEvent event) {
        // Any editor action, including Enter, searches the current text. Returning false leaves
        // the event unconsumed.
        host.search(host.keywordEditText.getText().toString());
        return false;
    }
}
