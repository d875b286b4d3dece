/*
 * List item listener that maps the clicked position through the fragment's adapter to an
 * AppViewState and opens GameDetailActivity with its package name under "gamePkgName".
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.app.AppViewState;

final class InstalledAppItemClickListener implements AdapterView.OnItemClickListener {
    final InstalledAppFragment fragment;

    InstalledAppItemClickListener(InstalledAppFragment paramInstalledAppFragment)
    {
        this.fragment = paramInstalledAppFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parentView, View view,
            int position, long id) {
        AppViewState appClicked = (AppViewState) this.fragment.adapter
                .getItem(position);
        Activity activity = fragment.getActivity();
        // Nothing happens when the position is out of range, because getItem then returns null, or
        // when the fragment has no activity.
        if ((appClicked != null) && (activity != null)) {
            Intent i = new Intent(activity, GameDetailActivity.class);
            i.putExtra("gamePkgName", appClicked.getPackageName());
            activity.startActivity(i);
        }
    }

}
