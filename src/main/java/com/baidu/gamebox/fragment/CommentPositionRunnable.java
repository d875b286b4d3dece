/*
 * Aligns the real comment EditText over the disabled placeholder EditText. It measures the
 * placeholder's vertical offset from the fragment's content view and uses that offset as the
 * editor's top margin, retrying every 100 ms until a nonzero offset has been seen. It works only
 * while the owner's inputVisible is true, and it shows the editor only when scrolling is idle.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * task to position comment EditText according to the fake input layout
 *
 */
final class CommentPositionRunnable implements Runnable {

    final CommentFragment owner;

    CommentPositionRunnable(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.inputVisible) {
            if (null == owner.backupEdit) {
                owner.handler.removeCallbacks(this);
                owner.handler.postDelayed(this, 100);
            } else {
                int[] backupLoc = new int[2];
                int[] contentLoc = new int[2];
                owner.backupEdit.getLocationOnScreen(backupLoc);
                owner.contentView.getLocationOnScreen(contentLoc);
                // Example: a placeholder at screen y 900 and a content view at y 150 give a top
                // margin of 750; a zero difference is taken to mean layout has not placed the
                // placeholder yet.
                int diff = backupLoc[1] - contentLoc[1];
                if (0 != diff) {
                    owner.positioned = true;
                }
                // Hidden first, so during a scroll the editor stays hidden until
                // CommentScrollListener reposts this task at idle.
                owner.commentEdit.setVisibility(View.GONE);
                if (owner.positioned) {
                    if (owner.scrollIdle) {
                        String log = "run:offset=" + diff + "|bak:" + backupLoc[1] + contentLoc[1];
                        ((RelativeLayout.LayoutParams)owner.commentEdit.getLayoutParams()).topMargin = diff;
                        owner.commentEdit.setVisibility(View.VISIBLE);
                        owner.commentEdit.requestFocus();
                        owner.commentEdit.invalidate();
                    }
                } else {
                    owner.handler.removeCallbacks(this);
                    owner.handler.postDelayed(this, 100);
                }
            }
        }
    }
}
