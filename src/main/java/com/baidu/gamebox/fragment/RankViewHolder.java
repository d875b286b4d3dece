/*
 * Caches one InstalledAppAdapter row's icon, text views, action button and item view together with
 * the owning adapter; the package-visible constructor ignores its byte argument and delegates to
 * the private one.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;

final class RankViewHolder {
  final InstalledAppAdapter owner;
  ImageView icon;
  TextView titleView;
  TextView subtitleView;
  TextView infoView;
  AppListItemButton actionButton;
  View itemView;
  
  private RankViewHolder(InstalledAppAdapter owner) {
    this.owner = owner;
  }

  RankViewHolder(InstalledAppAdapter owner, byte unused) {
    this(owner);
  }
}
