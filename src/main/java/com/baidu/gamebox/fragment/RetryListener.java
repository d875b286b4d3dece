package com.baidu.gamebox.fragment;

import com.baidu.gamebox.ui.widget.HideKeyboardListener;

/**
 * The type Retry listener.
 */
final class RetryListener implements HideKeyboardListener {

    /**
     * The Host.
     */
    final SearchFragment host;

    /**
     * Instantiates a new Retry listener.
     *
     * @param host the host
     */
    RetryListener(final SearchFragment host) {
        this.host = host;
    }

    @Override
    public final void onHideKeyboard() {
        // Does nothing when the input method is not active for the keyword box.
        host.hideKeyboard(host.keywordEditText);
    }
}
