/*
 * Opens BaseContainerActivity for the row's game, passing package name, label, version code as a
 * string, game id, apk id and a fragment_index of 3 as extras. After starting it, calls b.a with
 * the host activity and two fixed strings.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

final class DetailClickListener implements View.OnClickListener {
    final FavorAdapter adapter;

    DetailClickListener(FavorAdapter adapter, App app) {
        this.adapter = adapter;
        this.app = app;
    }

    final App app;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.fragment.getActivity(), BaseContainerActivity.class);
        intent.putExtra("gamePkgName", app.getPackageName());
        intent.putExtra("gameLabel", app.getLabel());
        intent.putExtra("gameVerCode", Integer.toString(app.getVersionCode()));
        intent.putExtra("gameId", app.getGameId());
        intent.putExtra("gameApkId", app.getApkId());
        intent.putExtra("fragment_index", 3);
        adapter.fragment.startActivity(intent);
        com.baidu.mobstat.b.a(adapter.fragment.getActivity(), "CLICK", "open_detail_download_manage");
    }
}
