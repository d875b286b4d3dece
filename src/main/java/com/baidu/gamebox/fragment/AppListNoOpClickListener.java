/*
 * Click listener whose onClick does nothing. The adapter it stores is never read here.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class AppListNoOpClickListener implements View.OnClickListener {
    final AppServerListAdapter parent;

    AppListNoOpClickListener(AppServerListAdapter parent){
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
            
    }
}
