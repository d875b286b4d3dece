/*
 * Builds three equally weighted tab items from one layout, each tagged with its index, and routes
 * taps to a PageChangedListener. A tap does not change the selection itself; the owner calls
 * setCurrentTab or setSelectedIndex, which tells each BottomTab whether it is the chosen one. The
 * badge view lives inside the third tab's item.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;

/**
 * 主界面底部的tab栏，每个tab由图标和文字组成，点击时通过PageChangedListener回调其索引
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    Context context;

    private BottomTab[] tabs;

    private TextView badgeView;

    private PageChangedListener indexListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        // Fixed at three tabs; setCurrentTab checks indexes against this length.
        tabs = new BottomTab[3];
        tabs[0] = addTab(0, R.string.bottom_tab_find, R.drawable.bottom_tab_icon, R.drawable.bottom_tab_icon_selected);
        tabs[1] = addTab(1, R.string.bottom_tab_play, R.drawable.bottom_tab_icon, R.drawable.bottom_tab_icon_selected);
        tabs[2] = addTab(2, R.string.bottom_tab_manage, R.drawable.bottom_tab_icon, R.drawable.bottom_tab_icon_selected);
        // The badge counts games of the last tab.
        badgeView = (TextView) tabs[2].view.findViewById(R.id.bottom_badge);
        // The bar starts with the first tab selected.
        setCurrentTab(0);
    }

    private BottomTab addTab(int index, int textRes, int normalIconRes, int selectedIconRes) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bottom_tab_item, this, false);
        String text = context.getString(textRes);
        ((TextView) itemView.findViewById(R.id.bottom_text)).setText(text);
        // onClick reads this index tag back to report which tab was tapped.
        itemView.setTag(Integer.valueOf(index));
        itemView.setOnClickListener(this);
        // Width 0 with weight 1 gives each tab an equal share of the bar.
        addView(itemView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return new BottomTab(this, index, text, normalIconRes, selectedIconRes, itemView);
    }

    public final void setIndexListener(PageChangedListener listener) {
        indexListener = listener;
    }

    /**
     * 点击tab只回调索引，选中状态由监听器通过setCurrentTab更新
     */
    @Override
    public void onClick(View v) {
        if (indexListener != null) {
            // A tap with no listener set does nothing.
            indexListener.onPageChanged(((Integer) v.getTag()).intValue());
        }
    }

    /**
     * Marks the tab at index as selected and the others as not; an index outside the tabs is
     * ignored.
     */
    public final void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        for (BottomTab tab : tabs) {
            tab.updateSelected(tab.getIndex() == index);
        }
    }

    /**
     * Same as setCurrentTab, including ignoring indexes outside 0 to 2.
     */
    public final void setSelectedIndex(int index) {
        setCurrentTab(index);
    }

    /**
     * 0 or less hides the badge.
     */
    public final void setBadgeCount(int count) {
        if (count > 0) {
            // E.g. a count of 3 shows the text "3" on the last tab.
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
