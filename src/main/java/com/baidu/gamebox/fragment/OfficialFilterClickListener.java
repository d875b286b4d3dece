/*
 * Toggles the official filter checkbox of the parent search fragment when its row is clicked. It
 * saves the new state in the default shared preferences and asks the current result fragment to
 * reload with every selected filter, where this one adds the official pair.
 */
package com.baidu.gamebox.fragment;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckedTextView;

import com.baidu.gamebox.R;

/**
 * click listener for official information.
 */
final class OfficialFilterClickListener implements View.OnClickListener {

    /**
     * parent fragment.
     */
    final SearchFragment fragment;

    /**
     * construct official filter click listener with fragment.
     *
     * @param fragment the parent fragment.
     */
    OfficialFilterClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CheckedTextView cb = (CheckedTextView) fragment.officialFilterView
                .findViewById(R.id.app_official_cb);
        boolean checked = !cb.isChecked();
        cb.setChecked(checked);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // This is skipped when the fragment is detached. commit writes synchronously, using
            // the key that onCreateView reads to set the checkbox's initial state.
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("search_filter_official",
                    checked).commit();
        }
        // Before the first search there is no result fragment to reload; the checkbox state then
        // reaches the first search through getSelectedFilters.
        if (fragment.searchResultFragment != null) {
            fragment.searchResultFragment
                    .updateResults(fragment.getSelectedFilters());
        }
    }
}
