/*
 * Holds the icon, name and size views for a GameInfoFragment. The byte constructor only forwards
 * to the private one.
 */
package com.baidu.gamebox.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageViewHolder {
    final GameInfoFragment owner;

    ImageView iconView;

    TextView nameView;

    TextView sizeView;

    private ImageViewHolder(GameInfoFragment owner) {
        this.owner = owner;
    }

    ImageViewHolder(GameInfoFragment owner, byte ignored) {
        this(owner);
    }
}
