package com.baidu.gamebox.ui.widget;

import android.os.Handler;

/**
 * Handler of a FoldingTextView; no message is sent to it.
 */
final class UpdateHandler extends Handler {

    final FoldingTextView view;

    UpdateHandler(FoldingTextView view) {
        this.view = view;
    }
}
