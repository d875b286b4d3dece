/*
 * Action-button listener that passes the stored game's package name to Utils.launchApp, then calls
 * com.baidu.mobstat.b.a with the view's context and two fixed strings.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.util.Utils;

final class LaunchAppClickListener implements View.OnClickListener {
    final AppViewState game;
    final InstalledAppAdapter adapter;

    LaunchAppClickListener(InstalledAppAdapter paramInstalledAppAdapter,
            AppViewState paramGame) {
        this.adapter = paramInstalledAppAdapter;
        this.game = paramGame;
    }

    @Override
    public final void onClick(View paramView) {
        Utils.launchApp(this.game.getPackageName());
        com.baidu.mobstat.b.a(paramView.getContext(), "LAUNCH_APP", "pagePlay");
    }
}
