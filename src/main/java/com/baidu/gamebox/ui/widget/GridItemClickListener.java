/*
 * Opens the game detail screen for a tapped grid item and passes the app's package name and game
 * id as extras.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.fragment.GameDetailActivity;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final RelativeAppGridView grid;
    
    GridItemClickListener(RelativeAppGridView gridView) {
        grid = gridView;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // When GameBoxActivity.getInstance() yields null, the tap is dropped and no screen is
        // started.
        Activity activity = GameBoxActivity.getInstance();
        if (activity != null) {
            App game = (App) grid.adapter.getItem(position);
            // A null item at the tapped position is skipped rather than starting a detail screen
            // without data.
            if (game != null) {
                Intent intent = new Intent(activity, GameDetailActivity.class);
                intent.putExtra("gamePkgName", game.getPackageName());
                intent.putExtra("gameId", game.getGameId());
                activity.startActivity(intent);
            }
        }
    }
}
