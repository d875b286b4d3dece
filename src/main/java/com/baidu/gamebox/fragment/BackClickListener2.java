/*
 * Click listener that finishes the given activity or, when built from a FavorFragment, the
 * activity hosting that fragment at click time.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final FavorFragment fragment;
    final Activity activity;

    BackClickListener2(FavorFragment favorFragment) {
        fragment = favorFragment;
        activity = null;
    }

    BackClickListener2(CategoryListActivity categoryListActivity) {
        fragment = null;
        activity = categoryListActivity;
    }

    @Override
    public final void onClick(View v) {
        (activity != null ? activity : fragment.getActivity()).finish();
    }
}
