/*
 * Icon-load callback that sets the loaded bitmap on the holder's icon only when the loaded name
 * equals the package name of the AppViewState it was built with; any other name is ignored.
 */
package com.baidu.gamebox.fragment;

import android.graphics.Bitmap;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.util.IconCallback;

final class RankImageCallback implements IconCallback {
  
  final InstalledAppAdapter fragment;
  final AppViewState app;
  final RankViewHolder holder;
  
  RankImageCallback(InstalledAppAdapter adapter,
      AppViewState state, RankViewHolder holder) {
    fragment = adapter;
    app = state;
    this.holder = holder;
  }
  
  @Override
  public final void onIconLoaded(String filename, Bitmap b) {
    if (app.getPackageName().equals(filename)) {
      holder.icon.setImageBitmap(b);
    }
  }
  
}
