/*
 * Item click handler for the rank list. It takes the App at the clicked position from the list's
 * adapter and opens BaseContainerActivity with the app's package name, game id, apk id and
 * fragment_index 3, then makes a further call with the same context. A null item starts nothing.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

final class RankItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RankFragment2 owner;

  RankItemClickListener(RankFragment2 paramRankFragment2)
  {
    this.owner = paramRankFragment2;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // For a ListView with header or footer rows, getAdapter() returns the wrapping adapter, which
    // gives null for those rows, so a click on the footer is ignored.
    App localApp = (App)paramAdapterView.getAdapter().getItem(paramInt);
    if (localApp != null)
    {
      Context localContext = paramView.getContext();
      Intent localIntent = new Intent();
      localIntent.setClass(localContext, BaseContainerActivity.class);
      localIntent.putExtra("gamePkgName", localApp.getPkgName());
      localIntent.putExtra("gameId", localApp.getGameId());
      localIntent.putExtra("gameApkId", localApp.getGameApkId());
      localIntent.putExtra("fragment_index", 3);
      localContext.startActivity(localIntent);
      com.baidu.mobstat.b.a(localContext, "ITEM_CLICKED", "pageGameDetail");
    }
  }
}
