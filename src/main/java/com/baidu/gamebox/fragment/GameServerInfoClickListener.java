/*
 * Opens the server info page for a list entry. The click builds an explicit intent for
 * BaseContainerActivity that carries the game's package name, game id and apk id, and starts it
 * from the clicked view's context.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.AppEntry;

final class GameServerInfoClickListener implements View.OnClickListener {
    final AppServerListAdapter parent;
    final AppEntry appInfo;

    GameServerInfoClickListener(AppServerListAdapter parent,AppEntry appInfo){
        this.parent = parent;
        this.appInfo = appInfo;
    }
    @Override
    public void onClick(View v) {
        final Context mContext = v.getContext();
        Intent tagAppIntent = new Intent();
        tagAppIntent.setClass(mContext, BaseContainerActivity.class);
        tagAppIntent.putExtra("gamePkgName", appInfo.getApp().getPackageName());
        tagAppIntent.putExtra("gameId", appInfo
                .getApp().getGameId());
        tagAppIntent.putExtra("gameApkId", appInfo.getApp().getGameApkId());
        // SettingsFragment's feedback click sends the same fragment_index key with 2. Both intents
        // target BaseContainerActivity.
        tagAppIntent.putExtra("fragment_index", 3);
        mContext.startActivity(tagAppIntent);

        com.baidu.mobstat.b.a(mContext, "ITEM_CLICKED",
                "pageAppServerInfo");
    }
}
