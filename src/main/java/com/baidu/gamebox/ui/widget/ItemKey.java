package com.baidu.gamebox.ui.widget;

import android.text.TextUtils;

/**
 * Holder of name, key and extra strings.
 */
public final class ItemKey {

    String name;
    String key;
    String extra;

    public ItemKey(String name, String key, String extra) {
        this.name = name;
        this.key = key;
        this.extra = extra;
    }

    /**
     * Compares key and name only, with null-safe TextUtils.equals, so two keys that differ only in
     * extra are equal.
     */
    @Override
    public final boolean equals(Object otherKey) {
        return (otherKey instanceof ItemKey) &&
                TextUtils.equals(key, ((ItemKey)otherKey).key) &&
                TextUtils.equals(name, ((ItemKey)otherKey).name);
    }

}
