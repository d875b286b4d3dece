package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * Installed while the text is folded: a tap shows the whole text (FoldingTextView.collapse).
 */
final class ExpandClickListener implements View.OnClickListener {

    final FoldingTextView view;

    ExpandClickListener(FoldingTextView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.collapse();
    }
}
