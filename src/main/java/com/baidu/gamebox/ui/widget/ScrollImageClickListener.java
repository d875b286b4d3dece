/*
 * Click listener holding a ScrollImageView reference. Its onClick body is empty, so clicks have no
 * effect.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

final class ScrollImageClickListener implements View.OnClickListener {
    final ScrollImageView scrollImage;

    ScrollImageClickListener(ScrollImageView imageView) {
        scrollImage = imageView;
    }

    public final void onClick(View v) {
    }

}
