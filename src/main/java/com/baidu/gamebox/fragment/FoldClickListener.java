/*
 * Toggles the strategy tip list between folded and full, then updates the footer's label and
 * trailing icon to match the new state.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.R;

final class FoldClickListener implements View.OnClickListener{
    final GameInfoFragment fragment;
    final StrategyTipAdapter adapter;

    FoldClickListener(GameInfoFragment fragment, StrategyTipAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // toggleFolded returns the state after the flip. When folded, the footer offers to unfold
        // with the unfold icon; when expanded, it offers to fold with the fold icon.
        if(adapter.toggleFolded()) {
            fragment.strategyFooterView.setText(R.string.unfold_strategy);
            fragment.strategyFooterView.setCompoundDrawables(null, null, fragment.unfoldIcon, null);
        } else {
            fragment.strategyFooterView.setText(R.string.fold_strategy);
            fragment.strategyFooterView.setCompoundDrawables(null, null, fragment.foldIcon, null);
        }
    }
}
