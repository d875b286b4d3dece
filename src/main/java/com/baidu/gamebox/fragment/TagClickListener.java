/*
 * Click listener for tag views. It searches the tag's text at once and then writes that text into
 * the keyword field.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.ui.widget.OnItemViewClickListener;

final class TagClickListener implements OnItemViewClickListener {

    final SearchFragment host;

    TagClickListener(SearchFragment searchfragment) {
        host = searchfragment;
    }

    @Override
    public final void onItemViewClicked(View v) {
        // The view's tag must be a String, or the cast throws ClassCastException.
        String s = (String) v.getTag();
        String s1 = SearchFragment.TAG;
        host.search(s);
        SearchFragment.fillKeyword(host.keywordEditText, s);
    }
}
