/*
 * Binds exchange-history records to list rows. Each row gets a 1-based index, the action day as
 * month over day, the status, the gift name, the phone number and a gift icon fetched by the image
 * loader. Row views are cached in a ViewHolder tag, and image URLs depend on the CDN header the
 * fragment passes in after each refresh.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.model.json.JSONCoinHisGiftInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CoinHistoryAdapter extends BaseAdapter {

    final CoinHistoryFragment owner;

    /**
     * Images are cached in memory and on disk and downsampled by powers of two. A stub picture is
     * shown until each image loads.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showStubImage(R.drawable.coin_shop_list_item_default).build();

    protected LayoutInflater inflater;

    protected JSONCdnHeader cdnHeader;

    /**
     * This is the list given to the constructor. getCount, getItem and getView all read it
     * directly, so changes show up after notifyDataSetChanged.
     */
    private ArrayList<JSONCoinHisGiftInfo> items;

    public CoinHistoryAdapter(CoinHistoryFragment owner, Context context, ArrayList<JSONCoinHisGiftInfo> items) {
        super();
        this.owner = owner;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public final void setCdnHeader(JSONCdnHeader cdnHeader) {
        this.cdnHeader = cdnHeader;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coin_history_list_item, null);
            int listViewSelectorRes = R.drawable.rank_list_single_selector;
            convertView.setBackgroundResource(listViewSelectorRes);
            holder = new ViewHolder(this);
            holder.indexText = (TextView) convertView.findViewById(R.id.tv_index);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_convert_status);
            holder.giftNameText = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.giftIcon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONCoinHisGiftInfo info = items.get(position);

        // Position 0 is shown as 1.
        String num = Integer.toString(position + 1);
        holder.indexText.setText(num);
        String actionTime = info.action_time;
        // action_time holds seconds since the epoch as a decimal string and is scaled to
        // milliseconds. A non-numeric value makes parseLong throw out of getView.
        long millSeconds = Long.parseLong(actionTime) * 1000;
        Date date = new Date(millSeconds);
        // A new formatter is built on every call, so no formatter state is shared between rows.
        // The device's default time zone decides which day is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String giftConvertDate = sdf.format(date);
        // With this fixed pattern, characters 5–6 are the two-digit month and 8–9 the day. They
        // are stacked on two lines in the date cell.
        String month = giftConvertDate.substring(5, 7);
        String day = giftConvertDate.substring(8, 10);
        String dateTips = month + "\n" + day;
        holder.dateText.setText(dateTips);
        String status = info.status;
        holder.statusText.setText(status);
        String giftName = info.gift_name;
        holder.giftNameText.setText(giftName);
        String phoneNumber = info.phonenumber;
        holder.descText.setText(phoneNumber);

        String imgUrl = null;
        if (cdnHeader != null) {

            // With a CDN header, the item's image path becomes a URL sized for 565 dp. Without
            // one, imgUrl stays null.
            imgUrl = CommonUtils.makeImageUrl(cdnHeader, info.img_url, CommonUtils.dp2px(owner.getActivity(), 565f));
        }
        // A null or empty URL becomes an empty string. The result then goes through makeImageUrl
        // again at the screen width, with cdnHeader possibly null.
        imgUrl = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
        imgUrl = CommonUtils.makeImageUrl(cdnHeader, imgUrl, CommonUtils.getScreenWidth(owner.context));
        ImageLoader.getInstance().displayImage(imgUrl, holder.giftIcon, displayOptions, null);
        return convertView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
