/*
 * Click listener whose onClick does nothing. The owner reference is only kept.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final LocalAppListAdapter owner;

    /**
     * 构造器.
     * @param owner
     */
    NoOpClickListener(LocalAppListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //noop
    }
}
