/*
 * Click listener whose onClick does nothing. It only stores the fragment it was created for.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class SettingsNoOpClickListener implements View.OnClickListener {
    final SettingsFragment owner;
    SettingsNoOpClickListener(SettingsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {

    }
}
