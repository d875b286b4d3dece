package com.baidu.gamebox.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * the item click listener for search suggestion.
 */
final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * parent fragment.
     */
    final SearchFragment fragment;

    /**
     * construct item click with fragment.
     *
     * @param fragment parent fragment.
     */
    SuggestItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // Assumes the list rows line up one to one with the model's items.
        String keyword = (String) fragment.suggestionModel.getItems().get(position);
        if (keyword != null) {
            // Cuts the text from the marker onward, e.g. "abc{#S+_}x" becomes "abc". A marker at
            // index 0 is kept, since the check is > 0.
            int specialIndex = keyword.indexOf("{#S+_}");
            if (specialIndex > 0) {
                keyword = keyword.substring(0, specialIndex);
            }
        }
        // search runs before the box is filled, so it gets the cut keyword, not the box text.
        fragment.search(keyword);
        // fill the search box with the chosen suggestion.
        if (fragment.keywordEditText != null && !TextUtils.isEmpty(keyword)) {
            fragment.keywordEditText.setText(keyword);
            Editable editable = fragment.keywordEditText.getText();
            Selection.setSelection(editable, editable.length());
        }
    }
}
