/*
 * Shows one tab view per page of a FragmentPagerAdapter, titled from each page's BaseFragment, and
 * marks the tab at selectedIndex as selected. setAdapter needs tabContainer, which onFinishInflate
 * finds. selectTab changes the selection, notifies the ItemChangedListener and sends a stats click
 * event for the first three tabs.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.fragment.BaseFragment;

public class TabWidget extends FrameLayout implements ViewMarker {

    int selectedIndex = 0;
    private ViewGroup tabContainer;
    private ItemChangedListener selectListener;
    private View[] tabViews;

    public TabWidget(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabWidget(Context context) {
        super(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        tabContainer = (ViewGroup) findViewById(R.id.sub_tab_container);

        int tempIndex = selectedIndex;
        post(new TabWidgetUpdater(this)); 
        int tempIndex2 = selectedIndex;
        // This immediate update does nothing until setAdapter has created tabViews.
        updateTabStates();
    }

    public final void setAdapter(FragmentPagerAdapter adapter) {
        int count = adapter.getCount();
        tabContainer.removeAllViews();
        // Rebuilds every tab; each adapter item must be a BaseFragment, or the cast throws.
        tabViews = new View[count];
        for (int i = 0; i < count; ++i) {
            BaseFragment fragment = (BaseFragment) adapter.getItem(i);
            tabViews[i] = inflate(fragment.getTitle(), i);
            // Wrap-content width, match-parent height and equal weight, so spare width is split
            // evenly among the tabs.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -1);
            layout.weight = 1;
            tabContainer.addView(tabViews[i], i, layout);
        }
    }

    public final void setSelectListener(ItemChangedListener listener) {
        selectListener = listener;
    }

    final void updateTabStates() {
        if (tabViews != null) {
            for (int pos = 0; pos < tabViews.length; ++pos) {
                // Only the tab whose index equals selectedIndex is marked selected.
                tabViews[pos].setSelected(selectedIndex == pos);
            }
        }
    }

    private View inflate(String tabName, final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rank_sub_tab, null);
        OnClickListener clickHandler = new TabClickListener(this, position);
        view.setOnClickListener(clickHandler);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        textView.setText(tabName);
        return view;
    }

    public final void selectTab(int index) {
        // Reselecting the current tab does nothing, so neither the listener call nor the stat is
        // repeated.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;

        int tempIndex = selectedIndex;
        updateTabStates();

        if (selectListener != null) {
            selectListener.onItemChanged(index);
        }
        String user_stat = "";
        // Only indexes 0 to 2 have a stat name; any other index leaves it empty and skips the
        // report.
        if (index == 0) {
            user_stat = "rank_hot_page";
        } else if (index == 1) {
            user_stat = "rank_latest_page";
        } else if (index == 2) {
            user_stat = "rank_fatest_page";
        }
        if (!TextUtils.isEmpty(user_stat)) {
            com.baidu.mobstat.b.a(getContext(), "CLICK", user_stat);
        }
    }
}
