/*
 * Passes each click on a view to the host SearchFragment's onContentViewCreated, giving it the
 * clicked view as the argument.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

/**
 * The type Error click listener.
 */
final class ErrorClickListener implements View.OnClickListener {
    /**
     * The Host.
     */
    final SearchFragment host;

    /**
     * Holding the host keeps that fragment reachable for as long as this listener is referenced.
     */
    ErrorClickListener(final SearchFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        host.onContentViewCreated(view);
    }
}
