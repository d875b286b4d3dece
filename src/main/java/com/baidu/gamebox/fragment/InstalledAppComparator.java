/*
 * Orders installed games for InstalledAppAdapter, earliest first: special app items come first,
 * then entries with a usage record ahead of those without. Among recorded entries, special channel
 * info comes first, then higher open counts, then more recent last open times. Pairs that tie on
 * special status and both lack a record are ordered by the adapter's collator comparing their
 * error messages.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Utils;

import java.util.Comparator;

final class InstalledAppComparator implements Comparator {
    final InstalledAppAdapter adapter;

    InstalledAppComparator(InstalledAppAdapter paramInstalledAppAdapter) {
        this.adapter = paramInstalledAppAdapter;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        AppViewState appViewState1 = (AppViewState) obj1;
        AppViewState appViewState2 = (AppViewState) obj2;
        Logger.debug(InstalledAppFragment.TAG, "mInfoComparator compare");
        // Each tier is checked in turn, and the first tier where the two differ decides the
        // result. For example, two recorded, non-special entries with 5 and 3 opens compare as -1,
        // which puts the 5-open entry first regardless of open time.
        int result = -1;
        Object obj11 = appViewState1.getTag();
        Object obj22 = appViewState2.getTag();

        Context context = this.adapter.context;
        boolean specialItem1 = Utils.isSpecialAppItem(appViewState1);
        context = this.adapter.context;
        boolean specialItem2 = Utils.isSpecialAppItem(appViewState2);
        if ((specialItem1) && (!specialItem2))
            result = -1;
        else if ((!specialItem1) && (specialItem2))
            result = 1;
        else if ((obj11 == null) && (obj22 != null))
            result = 1;
        else if ((obj11 != null) && (obj22 == null)) {
            result = -1;
        } else if ((obj11 != null) && (obj22 != null)) {
            UsageRecord record1 = (UsageRecord) obj11;
            UsageRecord record2 = (UsageRecord) obj22;
            context = this.adapter.context;
            boolean specialChannel1 = Utils.isSpecialChannelInfo(record1);
            context = this.adapter.context;
            boolean specialChannel2 = Utils.isSpecialChannelInfo(record2);
            if ((specialChannel1) && (!specialChannel2))
                result = -1;
            else if ((!specialChannel1) && (specialChannel2))
                result = 1;
            else if (record1.getOpenTimes() < record2.getOpenTimes())
                result = 1;
            else if (record1.getOpenTimes() > record2.getOpenTimes())
                result = -1;
            else if (record1.getLastOpenTime() < record2.getLastOpenTime())
                result = 1;
            else if (record1.getLastOpenTime() > record2.getLastOpenTime())
                result = -1;
            else
                result = 0;
        } else {
            result = this.adapter.collator.compare(appViewState1.getErrorMessage(),
                    appViewState2.getErrorMessage());
        }
        return result;
    }
}
