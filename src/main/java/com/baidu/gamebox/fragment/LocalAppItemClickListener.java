/*
 * Item listener for LocalAppFragment's list that resolves the clicked position through its
 * adapter's getItemAt and opens GameDetailActivity with the game's package name as "gamePkgName".
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.app.AppViewState;

final class LocalAppItemClickListener implements AdapterView.OnItemClickListener {
    final LocalAppFragment fragment;

    LocalAppItemClickListener(LocalAppFragment paramLocalAppFragment) {
        this.fragment = paramLocalAppFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parentView, View view,
            int position, long id) {
        AppViewState localAppViewState = (AppViewState) this.fragment.adapter
                .getItemAt(position);
        Activity context = fragment.getActivity();
        // A null item, or a fragment that returns no activity, leaves the click without effect.
        if ((localAppViewState != null) && (context != null)) {
            Intent i = new Intent(context, GameDetailActivity.class);
            i.putExtra("gamePkgName", localAppViewState.getPackageName());
            context.startActivity(i);
        }
    }
}
