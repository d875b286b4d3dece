/*
 * List adapter for a game's strategy tips that shows either the first two tips or all of them.
 * folded starts true when there are more than two tips, and getCount then reports 2. toggleFolded
 * flips the state, refreshes the list and resizes it through the fragment. Each row shows the
 * title, a picture icon when the tip has one, the tip time and a divider.
 */
package com.baidu.gamebox.fragment;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONApp;

import java.util.List;

final class StrategyTipAdapter extends BaseAdapter {
    final GameInfoFragment fragment;
    /**
     * While true, only positions 0 and 1 are counted, so only those rows are built.
     */
    private boolean folded;

    private List<JSONApp.Tip> tips;

    public StrategyTipAdapter(GameInfoFragment gameinfofragment, List list) {
        super();
        fragment = gameinfofragment;
        folded = list.size() > 2;
        tips = list;
    }

    public int getCount() {
        if (folded) {
            return  2;
        }
        return tips.size();
    }

    /**
     * Indexes the full list, which is valid for every position getCount allows.
     */
    public Object getItem(int i) {
        return tips.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        ImageViewHolder imageviewholder;
        JSONApp.Tip tip;
        View v;
        // Rows are inflated once and their views kept in a holder stored as the tag for recycling.
        // The holder's iconView field holds the divider view.
        if (view == null) {
            imageviewholder = new ImageViewHolder(fragment, (byte) 0);
            view = LayoutInflater.from(fragment.context).inflate(
                    R.layout.strategy_item, null);
            view.setTag(imageviewholder);
            imageviewholder.iconView = (ImageView) view
                    .findViewById(R.id.divider);
            imageviewholder.nameView = (TextView) view
                    .findViewById(R.id.strategy_name);
            imageviewholder.sizeView = (TextView) view
                    .findViewById(R.id.strategy_time);
        } else {
            imageviewholder = (ImageViewHolder) view
                    .getTag();
        }
        tip = (JSONApp.Tip) getItem(i);
        imageviewholder.nameView.setText(tip.title);
        // pictureIcon already had its bounds set by GameInfoFragment, which setCompoundDrawables
        // relies on.
        if (tip.hasPicture()) {
            imageviewholder.nameView.setCompoundDrawables(null, null,
                    fragment.pictureIcon, null);
        } else {
            imageviewholder.nameView.setCompoundDrawables(null, null, null,
                    null);
        }
        // kk is the 24-hour clock, so no AM/PM marker is needed.
        imageviewholder.sizeView.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss",
                tip.getTime()));
        // For example, 2 tips give len 1, so row 0 shows its divider and row 1 hides it. 3 tips
        // give len 2, so every row shows it, folded or not.
        int len = tips.size() - 1;
        boolean showLine;
        // The divider is hidden only under the last item of a short list
        if(len > 1 || i < len) {
            showLine = true;
        } else {
            showLine = false;
        }
        v = imageviewholder.iconView;
        byte byte0 = 0;
        if (!showLine) {
            // 4 is View.INVISIBLE, which hides the divider but keeps its space; 0 is View.VISIBLE.
            byte0 = 4;
        }
        v.setVisibility(byte0);
        return view;
    }

    /**
     * Returns the new state. The height is refitted because fitListHeight reads getCount, which
     * depends on folded.
     */
    public boolean toggleFolded() {
        folded = !folded;
        notifyDataSetChanged();
        fragment.fitListHeight(fragment.strategyList);
        return folded;
    }
}
