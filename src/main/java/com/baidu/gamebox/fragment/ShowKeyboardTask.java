package com.baidu.gamebox.fragment;

import android.view.inputmethod.InputMethodManager;

/**
 * show keyboard and get focus for search input box.
 */
final class ShowKeyboardTask implements Runnable {

    /**
     * parent fragment.
     */
    final SearchFragment fragment;

    /**
     * construct show keyboard task with fragment.
     *
     * @param fragment parent fragment.
     */
    ShowKeyboardTask(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.inputMethodManager.showSoftInput(
                fragment.getKeywordEditText()
                , InputMethodManager.SHOW_IMPLICIT);
    }
}
