/*
 * Retries the coin center request when the empty view is tapped, by calling the owning fragment's
 * loadCenterData().
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class EmptyRetryListener implements View.OnClickListener {
    final CoinCenterFragment owner;

    EmptyRetryListener(CoinCenterFragment caller) {
        owner = caller;
    }

    @Override
    public final void onClick(View v) {
        owner.loadCenterData();
    }
}
