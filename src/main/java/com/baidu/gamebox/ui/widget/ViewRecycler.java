/*
 * Keeps up to five cached views in insertion order for reuse. obtainByTag prefers a view whose
 * Integer tag matches and otherwise hands back the most recently cached one.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

import java.util.ArrayList;

/**
 * View的复用缓存器
 * 用来缓存频繁增删的View
 *
 * @param <T> 需要缓存的View类型.
 */
public final class ViewRecycler<T extends View> {
    
    /**
     * 缓存的View实例列表
     */
    private ArrayList<T> views = new ArrayList<T>();

    /**
     * 回收一个指定View，最多缓存5个
     * 此View的tag应为Integer，以便按tag取回
     * @param view
     */
    public final void recycle(T view) {
        // At five entries the oldest one, at index 0, is evicted first, so the list never exceeds
        // five.
        if (views.size() >= 5) {
            views.remove(0);
            views.add(view);
        } else {
            views.add(view);
        }
    }

    /**
     * 从缓存中返回指定tag的View实例
     * @param tag 用于标识View的tag
     * @return 返回对应tag的View实例，没有匹配时返回最后缓存的View，缓存为空时返回空
     */
    public final T obtainByTag(int tag) {
        T v = null;
        int n = views.size();
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                v = views.get(i);
                Object t = v.getTag();
                if (t instanceof Integer && ((Integer) t).intValue() == tag) {
                    views.remove(i);
                    return v;
                }
            }

            // With no match, the last-added view is removed and returned. An empty cache returns
            // null.
            v = views.remove(n - 1);
        }
        return v;
    }
}
