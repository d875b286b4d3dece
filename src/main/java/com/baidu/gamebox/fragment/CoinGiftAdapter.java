/*
 * Binds each gift record in the list it was given to a row of the coin shop list, showing price,
 * stock, description and an image, and wires a convert button. getView builds a padded frame row
 * once and then reuses it through the GiftViewHolder stored in its tag. Each bind reads the gift
 * at that position and attaches a fresh GiftConvertClickListener. CoinShopFragment passes in the
 * CDN header through setCdnHeader after each refresh; until then the image URL handed to the
 * loader is derived from an empty string.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.model.json.JSONCoinGiftInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class CoinGiftAdapter extends BaseAdapter{	
    /**
     * The owning fragment, read for its context and for the image display options used when
     * loading row images.
     */
    final CoinShopFragment owner;
    private ArrayList<JSONCoinGiftInfo> gifts;
    protected LayoutInflater inflater;

    public CoinGiftAdapter(CoinShopFragment coinshopfragment, Context context, ArrayList data){
        super();
        owner = coinshopfragment;
    	gifts = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null until setCdnHeader is called, so getView checks it before building the sized image URL.
     */
    protected JSONCdnHeader cdnHeader;    
    public final void setCdnHeader(JSONCdnHeader header){
        cdnHeader = header;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
        GiftViewHolder GiftviewHolder = null;
    	
        // Only a fresh row is inflated and has its child views looked up. A recycled row already
        // carries its holder in the tag, so this branch and the tag lookup below must stay paired.
        if(null == convertView) {
            convertView = (View) new FrameLayout(inflater.getContext());
            int left = CommonUtils.dp2pxWithAppDensity(7.0F);
            int top = CommonUtils.dp2pxWithAppDensity(4.0F);
            ((FrameLayout) convertView).setPadding(0, top, left, top);
            View child = inflater.inflate(R.layout.coin_shop_list_item, null);
            ((FrameLayout) convertView).addView(child);
            
            // A color of 0 is fully transparent, so the row shows whatever lies behind the list.
            convertView.setBackgroundColor(0);
            
            GiftviewHolder = new GiftViewHolder(this);

            GiftviewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
            GiftviewHolder.coinView = (TextView) convertView.findViewById(R.id.tv_btn_giftcoin);
            GiftviewHolder.numView = (TextView) convertView.findViewById(R.id.tv_btn_giftnum);
            GiftviewHolder.descView = (TextView) convertView.findViewById(R.id.tv_gift_desc);
            GiftviewHolder.convertButton= (TextView) convertView.findViewById(R.id.tv_btn_convertgift);
            
            convertView.setTag(GiftviewHolder);
        }
        else {
            GiftviewHolder = (GiftViewHolder) convertView.getTag();
        }
        
        JSONCoinGiftInfo gift = gifts.get(position);

        // Only an avalible value of exactly 1 enables the button; 0 or 2 disables it. Rows are
        // recycled, so both branches are needed to reset the state each time.
        if (1==gift.avalible) {
        	GiftviewHolder.convertButton.setEnabled(true);
        } else {
        	GiftviewHolder.convertButton.setEnabled(false);
        }
    	
        // For need_gold 50 this gives " 50金币". For 3 left of 10, the next format gives
        // "剩余3件/共10件".
        String coin = String.format(" %d金币", gift.need_gold);
        GiftviewHolder.coinView.setText(coin);
        String num = String.format("剩余%d件/共%d件", gift.gift_left_num,gift.gift_sum);
        GiftviewHolder.numView.setText(num);
        GiftviewHolder.descView.setText(gift.desc);
        
        if(GiftviewHolder.convertButton != null){
            // A new listener is attached on every bind, so a recycled row's button acts on the
            // gift now shown, not the one the row held before.
            GiftviewHolder.convertButton.setOnClickListener(new GiftConvertClickListener(this, gift));
        }
        
        String url = null;
        if (cdnHeader != null) {
        	url = CommonUtils.makeImageUrl(cdnHeader, gift.img_url, 565);
        }
        // With no header or an empty built URL, url becomes the empty string rather than null
        // before it goes through makeImageUrl again with the screen width.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        ImageLoader.getInstance().displayImage(CommonUtils.makeImageUrl(cdnHeader,url,CommonUtils.getScreenWidth(owner.context)),GiftviewHolder.iconView,owner.imageOptions,null);
        return convertView;	
    }
    
    @Override
    public final int getCount() {
        return gifts.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions outside 0..size-1 return null instead of throwing.
        return (position >= 0 && position < gifts.size()) ? gifts.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so an id changes when the list contents shift.
        return (long) position;
    }
}
