/*
 * Caches the row views of one history item. CoinHistoryAdapter.getView sets it as the row's tag so
 * that recycled rows skip the findViewById lookups.
 */
package com.baidu.gamebox.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    TextView indexText;

    TextView dateText;

    TextView statusText;

    TextView giftNameText;

    TextView descText;

    ImageView giftIcon;

    final CoinHistoryAdapter owner;

    public ViewHolder(CoinHistoryAdapter owner) {
        super();
        this.owner = owner;
    }
}
