/*
 * Toggles the channel filter checkbox of the parent search fragment when its row is clicked. It
 * stores the new state in the default shared preferences under the channel key and reloads the
 * current results with all selected filters, which include the lang pair when checked.
 */
package com.baidu.gamebox.fragment;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckedTextView;

import com.baidu.gamebox.R;

/**
 * click listener for channel version.
 */
final class ChannelFilterClickListener implements View.OnClickListener {

    /**
     * parent fragment.
     */
    final SearchFragment fragment;

    /**
     * construct channel click listener.
     *
     * @param fragment parent fragment.
     */
    ChannelFilterClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CheckedTextView cb = (CheckedTextView) fragment.channelFilterView
                .findViewById(R.id.app_ch_cb);
        boolean checked = !cb.isChecked();
        cb.setChecked(checked);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // This is skipped without an activity. commit writes synchronously under the same key
            // that onCreateView reads when it sets up the checkbox.
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("search_filter_ch",
                    checked).commit();
        }
        // No reload happens before a search has created the result fragment; the first search
        // reads the checkbox itself.
        if (fragment.searchResultFragment != null) {
            fragment.searchResultFragment
                    .updateResults(fragment.getSelectedFilters());
        }
    }
}
