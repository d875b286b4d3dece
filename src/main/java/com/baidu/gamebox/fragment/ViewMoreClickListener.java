package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.app.App;

/**
 * The type View more click listener.
 */
final class ViewMoreClickListener implements View.OnClickListener {

    /**
     * The Adapter.
     */
    final SearchResultAdapter adapter;
    /**
     * The App.
     */
    final App app;

    /**
     * Instantiates a new View more click listener.
     *
     * @param adapter the adapter
     * @param item    the item
     */
    ViewMoreClickListener(final SearchResultAdapter adapter, final App item) {
        this.adapter = adapter;
        this.app = item;
    }

    @Override
    public final void onClick(final View v) {
        // Same intent and extras as SearchItemClickListener, so the row body and "view more" lead
        // to the same screen. No FLAG_ACTIVITY_NEW_TASK is set, so an Activity context is
        // expected.
        Context context = v.getContext();
        Intent intent = new Intent();
        intent.setClass(context, GameDetailActivity.class);
        intent.putExtra("gamePkgName", app.getPackageName());
        intent.putExtra("gameId", app.getGameId());
        context.startActivity(intent);
        // Same fixed page tag as a body click.
        com.baidu.mobstat.b.a(context, "ITEM_CLICKED", "pageSearchResult");
    }
}
