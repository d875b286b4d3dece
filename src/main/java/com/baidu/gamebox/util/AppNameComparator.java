/*
 * Ranks AppViewState entries in three tiers: whether remote App data is attached, whether an
 * update is available, then label order through LocalAppManager's locale-aware Collator.
 */
package com.baidu.gamebox.util;

import android.text.TextUtils;

import com.baidu.gamebox.app.AppViewState;

import java.util.Comparator;

final class AppNameComparator implements Comparator<AppViewState> {

    /**
     * 有 App 信息的排在前面；标签相同返回 0；可更新的排在后面；其余按标签排序
     */
    @Override
    public final int compare(final AppViewState s1, final AppViewState s2) {
        if (s1.getApp() != null && s2.getApp() == null) {
            return -1;
        } else if (s2.getApp() != null && s1.getApp() == null) {
            return 1;
        }
        // Equal labels tie before the update test runs, so two same-named entries compare as 0
        // even when only one of them is updatable.
        if (TextUtils.equals(s1.getLabel(), s2.getLabel())) {
            return 0;
        }
        if (s1.isUpdatable() && !s2.isUpdatable()) {
            return 1;
        }
        if (!s1.isUpdatable() && s2.isUpdatable()) {
            return -1;
        }
        return LocalAppManager.collator.compare(s1.getLabel(), s2.getLabel());
    }

}
