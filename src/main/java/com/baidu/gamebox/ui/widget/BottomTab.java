package com.baidu.gamebox.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamebox.R;

/**
 * an item part of BottomBar, which renders a Drawable left of the Text view.
 */
final class BottomTab {

    final BottomBar bar;

    /** index in the list of Bottom Tabs
     */
    private int index;
    /** text shown in Bar's item
     */
    private String text;
    /**
     * icon shown in Bar's item
     */
    private Drawable normalIcon;
    private Drawable selectedIcon;
    View view;

    public BottomTab(BottomBar bottombar, int position, String txt, int normalIconRes, int selectedIconRes, View view) {
        bar = bottombar;
        index = position;
        text = txt;
        // Both icons are loaded once, at construction, from the bar's context.
        this.normalIcon = bar.context.getResources().getDrawable(normalIconRes);
        this.selectedIcon = bar.context.getResources().getDrawable(selectedIconRes);
        this.view = view;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Sets the selected state on both the text and its container, and swaps the left icon to
     * match.
     */
    public final void updateSelected(boolean flag) {
        TextView textview = (TextView) view.findViewById(R.id.bottom_text);
        textview.setSelected(flag);
        view.setSelected(flag);
        if (flag) {
            textview.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null, null);
        } else {
            textview.setCompoundDrawablesWithIntrinsicBounds(normalIcon, null, null, null);
        }
    }
}
