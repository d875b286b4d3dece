package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.app.App;

/**
 * The type Search item click listener.
 */
final class SearchItemClickListener implements View.OnClickListener {

    /**
     * The Adapter.
     */
    final SearchResultAdapter adapter;
    /**
     * The App.
     */
    final App app;

    /**
     * Instantiates a new Search item click listener.
     *
     * @param adapter the adapter
     * @param item    the item
     */
    SearchItemClickListener(final SearchResultAdapter adapter, final App item) {
        this.adapter = adapter;
        this.app = item;
    }

    @Override
    public final void onClick(final View v) {
        // Opens GameDetailActivity. The extras "gamePkgName" and "gameId" match
        // ViewMoreClickListener and ItemClickListener2, so keep them in step. No
        // FLAG_ACTIVITY_NEW_TASK is set, so the view's context is expected to be an Activity.
        Context context = v.getContext();
        Intent intent = new Intent();
        intent.setClass(context, GameDetailActivity.class);
        intent.putExtra("gamePkgName", app.getPackageName());
        intent.putExtra("gameId", app.getGameId());
        context.startActivity(intent);
        // The page tag is fixed here, unlike ItemClickListener2.
        com.baidu.mobstat.b.a(context, "ITEM_CLICKED", "pageSearchResult");
    }
}
