/*
 * Orders the section titles of the local app list. The not-installed title comes first, then the
 * update title, and the rest follow COLLATOR order.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.gamebox.R;

import java.util.Comparator;

final class SectionComparator implements Comparator<String> {

    final private String updateLabel;

    final private String notInstalledLabel;

    @Override
    public int compare(String compareTo, String compareWith) {
        // The not-installed title matches only exactly. For example, compare(notInstalled, update)
        // returns -1, and compare(update, notInstalled) returns 1.
        if (notInstalledLabel.equals(compareTo) && !notInstalledLabel.equals(compareWith)) {
            return -1;
        }

        if (!notInstalledLabel.equals(compareTo) && notInstalledLabel.equals(compareWith)) {
            return 1;
        }

        // The update title matches ignoring case. The second condition stops two case-variants of
        // it from both returning -1, so such a pair falls through to the collator. For example,
        // compare(update, "Misc") returns -1.
        if (updateLabel.equalsIgnoreCase(compareTo) && !compareTo.equalsIgnoreCase(compareWith)) {
            return -1;
        }

        if (updateLabel.equalsIgnoreCase(compareWith) && !compareTo.equalsIgnoreCase(compareWith)) {
            return 1;
        }
        return LocalAppListAdapter.COLLATOR.compare(compareTo, compareWith);
    }
    
    /**
     * 构造器.
     * @param context
     */
    public SectionComparator(Context context) {
        super();
        // Both titles are read once from resources, so the section strings being sorted must match
        // these resource texts.
        updateLabel = context.getString(R.string.local_list_section_update);
        notInstalledLabel = context.getString(R.string.local_game_not_installed);
    }
}
