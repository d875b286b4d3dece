/*
 * Click listener for one game row: it opens GameDetailActivity from the adapter's context with the
 * game's package name under the "gamePkgName" extra, then calls com.baidu.mobstat.b.a with the
 * clicked view's context and two fixed strings.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.app.AppViewState;

final class GameItemClickListener implements View.OnClickListener{
	  final AppViewState game;
	  final InstalledAppAdapter adapter;

	GameItemClickListener( InstalledAppAdapter paramInstalledAppAdapter,
			AppViewState paramGame) {
		  adapter = paramInstalledAppAdapter;
		  game = paramGame;
	  }

	  @Override
	  public final void onClick(View paramView) {
		  Intent i = new Intent(adapter.context, GameDetailActivity.class);
	      i.putExtra("gamePkgName", game.getPackageName());
	      adapter.context.startActivity(i);  
	      com.baidu.mobstat.b.a(paramView.getContext(), "ITEM_CLICKED", "pagePlay");
	  }
  
}
