/*
 * Routes clicks on the about screen. Only the title bar back button does anything, and it hands
 * off to the activity's own back handling. Clicks on any other view id fall through with no
 * effect.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.R;

final class AboutActivityClickListener implements View.OnClickListener {
    final SettingsAboutActivity activity;
    AboutActivityClickListener(SettingsAboutActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_back:
                activity.onBackPressed();
                break;
            default:
                break;
        }  
    }
}
