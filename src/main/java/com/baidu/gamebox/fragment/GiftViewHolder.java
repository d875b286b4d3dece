/*
 * Holds the five child views of one gift row, so CoinGiftAdapter looks them up once per inflated
 * row and reuses them from the view tag when the row is recycled.
 */
package com.baidu.gamebox.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public final class GiftViewHolder{
	final CoinGiftAdapter owner;
    ImageView iconView;
    TextView coinView;
    TextView numView;
    TextView descView;
    TextView convertButton;
    
    public GiftViewHolder(CoinGiftAdapter coingiftadapter)
    {
    	owner = coingiftadapter;
    }
}
