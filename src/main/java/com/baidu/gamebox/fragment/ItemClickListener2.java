/*
 * Handles taps on an installed-game row or its body by launching the game through CommonUtils with
 * its package id and latest app. It then passes the view's context with "ITEM_CLICKED" and
 * "pagePlay" to com.baidu.mobstat.b.a.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.listener.CommonUtils;

final class ItemClickListener2 implements View.OnClickListener {

    final LocalApp item;
    final AppListAdapter2 adapter;

    ItemClickListener2(final AppListAdapter2 adapter, final LocalApp item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        view.getContext();
        CommonUtils.launchApp(item.getPackageId(), item.getLatestApp());

        com.baidu.mobstat.b.a(view.getContext(), "ITEM_CLICKED", "pagePlay");
    }
}
