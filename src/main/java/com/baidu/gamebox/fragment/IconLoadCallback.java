/*
 * Applies an icon that was loaded in the background to the ImageView of a local app row.
 */
package com.baidu.gamebox.fragment;

import android.graphics.Bitmap;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.util.IconCallback;

final class IconLoadCallback implements IconCallback {
    final LocalAppListAdapter adapter;

    final AppViewState app;

    final ViewHolder2 holder;

    IconLoadCallback(LocalAppListAdapter adapter, AppViewState app,
            ViewHolder2 holder) {
        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
    }

    @Override
    public final void onIconLoaded(String key, Bitmap bm) {
        // The bitmap is used only when its key equals this item's package name, so an icon loaded
        // for another package never lands in this holder.
        if (app.getPackageName().equals(key)) {
            holder.icon.setImageBitmap(bm);
        }
    }
}
