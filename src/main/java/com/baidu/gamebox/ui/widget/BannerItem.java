/*
 * Holds a banner entry's name and image URL. Two entries are equal only when both strings match,
 * compared null-safely with TextUtils.equals.
 */
package com.baidu.gamebox.ui.widget;

import android.text.TextUtils;

/**
 * 焦点图项的Bean
 *
 */
public final class BannerItem {
    
    /**
     * 项图片地址
     */
    String url;
    
    /**
     * 项名称
     */
    String name;
    
    /**
     * 新建一个项对象
     * @param name 项名称
     * @param url 项图片地址
     */
    public BannerItem(String name, String url) {
        super();
        this.name = name;
        this.url = url;
    }

    /**
     * 地址和名称都相同时两个对象相等
     */
    @Override
    public final boolean equals(Object o) {
        // A null argument or any other type fails the instanceof test, so the result is false.
        boolean equal = o instanceof BannerItem;
        if (equal) {
            BannerItem item = (BannerItem) o;
            equal = TextUtils.equals(url, item.url) && TextUtils.equals(name, item.name);
        }
        return equal;
    }
}
