/*
 * Orders installed-game entries for AppListAdapter2, which sorts with it on every
 * notifyDataSetChanged. Apps for which CommonUtils.isChannel91 holds come first, then apps that
 * carry a tag, which must be a LocalGameEntry. Among tagged apps, market id "53" comes first, then
 * more open times, then a later last open time. Remaining ties, and pairs where neither app has a
 * tag, fall back to the adapter's Collator on the MD5 strings.
 */
package com.baidu.gamebox.fragment;

import android.text.TextUtils;

import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.listener.CommonUtils;

import java.util.Comparator;

final class AppComparator implements Comparator {
    private final AppListAdapter2 adapter;

    AppComparator(final AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(final Object arg0, final Object arg1) {
        int ret = 0;
        LocalApp app1 = (LocalApp) arg0;
        LocalApp app2 = (LocalApp) arg1;

        final Object obj1 = app1.getTag();
        final Object obj2 = app2.getTag();
        final boolean isChannel91_1 = CommonUtils.isChannel91(app1);
        final boolean isChannel91_2 = CommonUtils.isChannel91(app2);
        // A negative return puts arg0 first, so the channel check outranks every other key.
        if (isChannel91_1 && !isChannel91_2) {
            return -1;
        } else if (!isChannel91_1 && isChannel91_2) {
            return 1;
        } else if (obj1 != null || obj2 != null) {
            if (obj1 == null && obj2 != null) {
                return 1;
            } else if (obj1 != null && obj2 == null) {
                return -1;
            } else if (obj1 != null && obj2 != null) {
                final LocalGameEntry e1 = (LocalGameEntry) obj1;
                final LocalGameEntry e2 = (LocalGameEntry) obj2;
                final boolean IsLBS1 = TextUtils.equals(e1.getMarketId(), "53");
                final boolean IsLBS2 = TextUtils.equals(e2.getMarketId(), "53");
                if (IsLBS1 && !IsLBS2) {
                    return -1;
                } else if (!IsLBS1 && IsLBS2) {
                    return 1;
                } else {
                    // Open times sort in descending order: with 5 and 3 this returns -1, so the
                    // game opened five times is listed above the other.
                    if (e1.getOpenTimes() < e2.getOpenTimes()) {
                        return 1;
                    } else if (e1.getOpenTimes() > e2.getOpenTimes()) {
                        return -1;
                    } else {
                        // Last open time uses the same descending rule, so the more recently
                        // opened game sorts first.
                        if (e1.getLastOpenTime() < e2.getLastOpenTime()) {
                            return 1;
                        } else if (e1.getLastOpenTime() > e2.getLastOpenTime()) {
                            return -1;
                        } else {
                            // Tied entries reach the collator only when both MD5 values exist. A
                            // null on either side counts as equal, which leaves their order to the
                            // stable Collections.sort.
                            if (app1.getMd5() != null && app2.getMd5() != null) {
                                ret = adapter.collator.compare(app1.getMd5(), app2.getMd5());
                            } else {
                                ret = 0;
                            }
                        }
                    }
                }
            }
            return ret;
        } else {
            if (app1.getMd5() != null && app2.getMd5() != null) {
                ret = adapter.collator.compare(app1.getMd5(), app2.getMd5());
            } else {
                ret = 0;
            }
            return ret;
        }
    }
}
