/*
 * Hands the row's app and its name to the share manager obtained for the fragment's context, with
 * the fragment's current activity as the host for sharing.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;

import com.baidu.gamebox.app.App;
import com.baidu.share.ShareManager;

final class ShareClickListener2 implements View.OnClickListener {
    final FavorAdapter adapter;
    final App app;

    ShareClickListener2(FavorAdapter adapter, App app) {
        super();
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        String appName = app.getName();
        ShareManager shareManager = ShareManager.getInstance(adapter.fragment.context);
        Activity activity = adapter.fragment.getActivity();
        shareManager.share(activity, appName, app);
    }
}
