package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * A tap on star index i rates (i + 1) * 2 of 10, so the tapped star and those before it fill.
 */
final class StarClickListener implements View.OnClickListener {

    final EditRateView rateView;

    final int index;

    StarClickListener(EditRateView rateView, int index) {
        this.rateView = rateView;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        rateView.setRating((index + 1) * 2);
    }
}
