package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * Installed while the whole text shows: a tap folds it back to maxLines (FoldingTextView.expand).
 */
final class CollapseClickListener implements View.OnClickListener {

    final FoldingTextView view;

    CollapseClickListener(FoldingTextView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.expand();
    }
}
