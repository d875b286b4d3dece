/*
 * Opens the detail screen for the App at a clicked list position, passing its package name and
 * game id as the "gamePkgName" and "gameId" extras.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.app.App;

/**
 * 应用列表点击事件类
 * 
 */
final class RecommendItemClickListener
    implements AdapterView.OnItemClickListener {

    /**
     * 外部类
     */
    final RecommendFragment2 fragment;

    /**
     * 根据外部类创建.
     * 
     * @param outer 外部类
     */
    RecommendItemClickListener(final RecommendFragment2 outer) {
        this.fragment = outer;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The item is read through the parent's adapter, so positions that count header or footer
        // rows still resolve; a null item starts nothing.
        App app = (App) parent.getAdapter().getItem(position);
        if (app != null) {
            Context context = view.getContext();
            Intent intent = new Intent();
            intent.setClass(context, GameDetailActivity.class);
            intent.putExtra("gamePkgName", app.getPackageName());
            intent.putExtra("gameId", app.getGameId());
            context.startActivity(intent);
        }
    }
}
