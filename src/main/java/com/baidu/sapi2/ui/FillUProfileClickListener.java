/*
 * Click listener that asks the fill-profile activity to reload cookies and its URL when the view
 * it is attached to is clicked.
 */
package com.baidu.sapi2.ui;

import android.view.View;

final class FillUProfileClickListener implements View.OnClickListener {
    final FillUProfileAcivity activity;

    FillUProfileClickListener(FillUProfileAcivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramView) {
        activity.loadCookiesAndUrl();
    }
}
