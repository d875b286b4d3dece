package com.baidu.gamebox.fragment;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final FavorFragment fragment;

    BackClickListener2(FavorFragment favorFragment) {
        fragment = favorFragment;
    }

    @Override
    public final void onClick(View v) {
        // Closes the whole hosting activity, not only this fragment.
        fragment.getActivity().finish();
    }
}
