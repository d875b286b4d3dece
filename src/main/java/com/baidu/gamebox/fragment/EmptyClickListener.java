/*
 * Click handler that takes clicks on a list view and does nothing with them.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final LocalAppListAdapter adapter;

    EmptyClickListener(LocalAppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Nothing to do.
    }
}
